package app.core;

import android.app.Application;

/** The base of the application classes (AppApplication, BaseApplication, MyApplication). */
public abstract class CoreApplication extends Application {
}
