/*
 * Gives typed access to R.layout.direct_set_audio_menu_dialog_layout: inflate builds it, and bind
 * resolves seven required child views (four Buttons and three plain View lines) under a
 * LinearLayout root before wrapping them in a new instance. Callers use the public final fields
 * and getRoot. Any absent id makes bind throw a NullPointerException naming the first one missing
 * in lookup order.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class DirectSetAudioMenuDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogAlarm;

  @NonNull
  public final Button dialogCancel;

  @NonNull
  public final Button dialogNotification;

  @NonNull
  public final View dialogSetAlarmLine;

  @NonNull
  public final View dialogSetNotificationLine;

  @NonNull
  public final Button dialogSetRing;

  @NonNull
  public final View dialogSetRingLine;

  private DirectSetAudioMenuDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogAlarm, @NonNull Button dialogCancel,
      @NonNull Button dialogNotification, @NonNull View dialogSetAlarmLine,
      @NonNull View dialogSetNotificationLine, @NonNull Button dialogSetRing,
      @NonNull View dialogSetRingLine) {
    this.rootView = rootView;
    this.dialogAlarm = dialogAlarm;
    this.dialogCancel = dialogCancel;
    this.dialogNotification = dialogNotification;
    this.dialogSetAlarmLine = dialogSetAlarmLine;
    this.dialogSetNotificationLine = dialogSetNotificationLine;
    this.dialogSetRing = dialogSetRing;
    this.dialogSetRingLine = dialogSetRingLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectSetAudioMenuDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no container layout params, and the view
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectSetAudioMenuDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root, which bind casts to LinearLayout;
    // returning the parent instead would break that cast.
    View root = inflater.inflate(R.layout.direct_set_audio_menu_dialog_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectSetAudioMenuDialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these checks decides the reported id: if both dialog_alarm and dialog_cancel
      // were missing, only dialog_alarm would appear in the message.
      id = R.id.dialog_alarm;
      Button dialogAlarm = rootView.findViewById(id);
      if (dialogAlarm == null) {
        break missingId;
      }

      id = R.id.dialog_cancel;
      Button dialogCancel = rootView.findViewById(id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_notification;
      Button dialogNotification = rootView.findViewById(id);
      if (dialogNotification == null) {
        break missingId;
      }

      id = R.id.dialog_set_alarm_line;
      View dialogSetAlarmLine = rootView.findViewById(id);
      if (dialogSetAlarmLine == null) {
        break missingId;
      }

      id = R.id.dialog_set_notification_line;
      View dialogSetNotificationLine = rootView.findViewById(id);
      if (dialogSetNotificationLine == null) {
        break missingId;
      }

      id = R.id.dialog_set_ring;
      Button dialogSetRing = rootView.findViewById(id);
      if (dialogSetRing == null) {
        break missingId;
      }

      id = R.id.dialog_set_ring_line;
      View dialogSetRingLine = rootView.findViewById(id);
      if (dialogSetRingLine == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout, after all seven lookups
      // have succeeded.
      return new DirectSetAudioMenuDialogLayoutBinding((LinearLayout) rootView, dialogAlarm,
          dialogCancel, dialogNotification, dialogSetAlarmLine, dialogSetNotificationLine,
          dialogSetRing, dialogSetRingLine);
    }
    // id holds the id set just before the failed lookup, converted to its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
