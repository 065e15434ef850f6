package com.zalvafen.video.sxzg.fragment.update;

import roboguice.fragment.RoboDialogFragment;

/**
 * Base of the app's own-layout dialogs: fields marked {@code @InjectView} are filled from the
 * dialog's view once it is created (roboguice).
 */
public abstract class BaseDialogFragment extends RoboDialogFragment {
}
