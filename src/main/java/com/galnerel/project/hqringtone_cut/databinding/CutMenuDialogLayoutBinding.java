/*
 * Gives typed access to R.layout.cut_menu_dialog_layout: the inflate overloads create it and pass
 * its root to bind, which resolves nine required child views (six Buttons and three plain View
 * lines) and stores them with the root in a new instance. Any missing view stops the lookups and
 * raises a NullPointerException naming its id. A layout edit that drops or renames one of these
 * ids therefore fails at bind time, not on first use.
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

public final class CutMenuDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogAlarm;

  @NonNull
  public final Button dialogDelete;

  /**
   * Typed only as View, so the layout may use any view class for this id; callers get no
   * widget-specific methods.
   */
  @NonNull
  public final View dialogDeleteLine;

  @NonNull
  public final Button dialogEdit;

  @NonNull
  public final Button dialogNotification;

  @NonNull
  public final Button dialogRename;

  @NonNull
  public final View dialogRenameLine;

  @NonNull
  public final View dialogSetNotificationLine;

  @NonNull
  public final Button dialogSetRing;

  private CutMenuDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button dialogAlarm,
      @NonNull Button dialogDelete, @NonNull View dialogDeleteLine, @NonNull Button dialogEdit,
      @NonNull Button dialogNotification, @NonNull Button dialogRename,
      @NonNull View dialogRenameLine, @NonNull View dialogSetNotificationLine,
      @NonNull Button dialogSetRing) {
    this.rootView = rootView;
    this.dialogAlarm = dialogAlarm;
    this.dialogDelete = dialogDelete;
    this.dialogDeleteLine = dialogDeleteLine;
    this.dialogEdit = dialogEdit;
    this.dialogNotification = dialogNotification;
    this.dialogRename = dialogRename;
    this.dialogRenameLine = dialogRenameLine;
    this.dialogSetNotificationLine = dialogSetNotificationLine;
    this.dialogSetRing = dialogSetRing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CutMenuDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CutMenuDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root itself, which
    // bind casts to LinearLayout; attaching is done separately below.
    View root = inflater.inflate(R.layout.cut_menu_dialog_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CutMenuDialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in a fixed order, starting here with dialog_alarm. When several views are
      // missing, the exception names the earliest one in this sequence.
      id = R.id.dialog_alarm;
      Button dialogAlarm = rootView.findViewById(id);
      if (dialogAlarm == null) {
        break missingId;
      }

      id = R.id.dialog_delete;
      Button dialogDelete = rootView.findViewById(id);
      if (dialogDelete == null) {
        break missingId;
      }

      id = R.id.dialog_delete_line;
      View dialogDeleteLine = rootView.findViewById(id);
      if (dialogDeleteLine == null) {
        break missingId;
      }

      id = R.id.dialog_edit;
      Button dialogEdit = rootView.findViewById(id);
      if (dialogEdit == null) {
        break missingId;
      }

      id = R.id.dialog_notification;
      Button dialogNotification = rootView.findViewById(id);
      if (dialogNotification == null) {
        break missingId;
      }

      id = R.id.dialog_rename;
      Button dialogRename = rootView.findViewById(id);
      if (dialogRename == null) {
        break missingId;
      }

      id = R.id.dialog_rename_line;
      View dialogRenameLine = rootView.findViewById(id);
      if (dialogRenameLine == null) {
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

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout, even
      // when all nine children were found.
      return new CutMenuDialogLayoutBinding((LinearLayout) rootView, dialogAlarm, dialogDelete,
          dialogDeleteLine, dialogEdit, dialogNotification, dialogRename, dialogRenameLine,
          dialogSetNotificationLine, dialogSetRing);
    }
    // id still holds the value set just before the failed lookup; getResourceName turns it into a
    // readable "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
