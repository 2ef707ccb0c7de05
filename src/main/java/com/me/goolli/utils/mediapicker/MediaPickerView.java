/*
 * Adds startActivityForResult to the runtime-permission view so MediaPickerHelper can launch
 * camera, gallery and crop screens.
 */
package com.me.goolli.utils.mediapicker;

import android.content.Intent;

import com.me.goolli.base.view.RuntimePermissionsView;

public interface MediaPickerView extends RuntimePermissionsView {
    void startActivityForResult(Intent intent, int requestCode);
}
