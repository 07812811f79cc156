package com.mirivia.app720;

import app.attrs.AppApplication;

/** The application as the screens reach it for their shared spacing and divider helpers. */
public abstract class BaseApplication extends AppApplication {
}
