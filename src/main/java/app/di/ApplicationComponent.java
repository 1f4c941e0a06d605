package app.di;

/**
 * Declares no members; ComponentHolder stores the DaggerApplicationComponent built by init.
 */
public interface ApplicationComponent {
}
