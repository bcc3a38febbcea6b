/*
 * Binds music_teaching_fragment, a LinearLayout root with three required ConstraintLayout
 * children: layout_fb_messenger, layout_line and layout_whatsapp. inflate builds the tree and
 * delegates to bind. bind looks up each child in that order and returns a binding only when all
 * three exist; otherwise it throws, naming the first absent ID.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class MusicTeachingFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout layoutFbMessenger;

  @NonNull
  public final ConstraintLayout layoutLine;

  @NonNull
  public final ConstraintLayout layoutWhatsapp;

  private MusicTeachingFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout layoutFbMessenger, @NonNull ConstraintLayout layoutLine,
      @NonNull ConstraintLayout layoutWhatsapp) {
    this.rootView = rootView;
    this.layoutFbMessenger = layoutFbMessenger;
    this.layoutLine = layoutLine;
    this.layoutWhatsapp = layoutWhatsapp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MusicTeachingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so no parent layout params are applied and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MusicTeachingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root rather than parent, and bind needs
    // that root.
    View root = inflater.inflate(R.layout.music_teaching_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MusicTeachingFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.layout_fb_messenger;
      // ConstraintLayout comes from the androidx ConstraintLayout library; a view with this ID but
      // of another class causes ClassCastException instead of the missing-view error.
      ConstraintLayout layoutFbMessenger = rootView.findViewById(id);
      if (layoutFbMessenger == null) {
        break missingId;
      }

      id = R.id.layout_line;
      ConstraintLayout layoutLine = rootView.findViewById(id);
      if (layoutLine == null) {
        break missingId;
      }

      id = R.id.layout_whatsapp;
      ConstraintLayout layoutWhatsapp = rootView.findViewById(id);
      if (layoutWhatsapp == null) {
        break missingId;
      }

      return new MusicTeachingFragmentBinding((LinearLayout) rootView, layoutFbMessenger,
          layoutLine, layoutWhatsapp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
