package com.zallatro;

import android.widget.AbsSpinner;
import android.widget.SpinnerAdapter;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * Lets a spinner's setSelection run as on a device, where the listener hears of the new selection
 * once, at the next layout. Robolectric's own shadow also calls it at once, so the action-bar
 * dropdown of a story or gallery page would report a second selection and close the page.
 */
@Implements(AbsSpinner.class)
public class DeviceAbsSpinner extends ShadowAdapterView<SpinnerAdapter> {
}
