/*
 * Spinner adapter over installed applications. The closed spinner shows only an app's icon, and
 * the open dropdown shows its label and icon. Both views inflate the same row layout and reuse
 * rows through a ViewHolder kept in the view's tag. Labels and icons are looked up through the
 * given PackageManager each time a row is bound.
 */
package app.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrorio.weather.R;

import java.util.List;

public class AppListAdapter extends ArrayAdapter<ApplicationInfo> {

  public List<ApplicationInfo> apps;
  public PackageManager packageManager;
  public LayoutInflater inflater;

  /**
   * textViewResourceId reaches only ArrayAdapter. Rows are inflated from adapter_spinner_apps
   * instead.
   */
  public AppListAdapter(Context context, int textViewResourceId, List<ApplicationInfo> apps,
      PackageManager packageManager) {
    super(context, textViewResourceId, apps);

    this.apps = apps;
    this.packageManager = packageManager;

    inflater = LayoutInflater.from(context);
  }

  /**
   * Counts the list kept here, which is the same list object passed to super.
   */
  @Override public int getCount() {
    return apps.size();
  }

  @Override public View getDropDownView(int position, View view, ViewGroup parent) {
    ViewHolder holder;
    // A new row gets its holder stored as the tag. A recycled row must already carry one, or the
    // cast below fails.
    if (null == view) {
      view = inflater.inflate(R.layout.adapter_spinner_apps, parent, false);

      holder = new ViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }

    ApplicationInfo info = apps.get(position);
    holder.label.setText(packageManager.getApplicationLabel(info));
    // If the package is no longer installed, the exception is printed and the icon keeps whatever
    // drawable the row last held.
    try {
      holder.icon.setImageDrawable(packageManager.getApplicationIcon(info.packageName));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return view;
  }

  @Override public View getView(int position, View view, ViewGroup parent) {
    ViewHolder holder;
    if (null == view) {
      view = inflater.inflate(R.layout.adapter_spinner_apps, parent, false);

      holder = new ViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }

    ApplicationInfo info = apps.get(position);
    // Hiding the label leaves only the icon in the closed spinner.
    holder.label.setVisibility(View.GONE);
    try {
      holder.icon.setImageDrawable(packageManager.getApplicationIcon(info.packageName));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return view;
  }

  /**
   * Caches the two findViewById lookups so a reused row skips them.
   */
  public static class ViewHolder {
    public TextView label;
    public ImageView icon;

    public ViewHolder(View view) {
      label = (TextView) view.findViewById(R.id.text);
      icon = (ImageView) view.findViewById(R.id.image);
    }
  }
}
