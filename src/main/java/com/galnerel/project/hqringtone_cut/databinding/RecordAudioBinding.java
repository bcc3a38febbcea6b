/*
 * Binds the record_audio layout, a LinearLayout root with one timer text view, to a typed field.
 * inflate builds the tree and calls bind, which requires the record_audio_timer child and throws
 * naming it when the id is not found.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class RecordAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recordAudioTimer;

  private RecordAudioBinding(@NonNull LinearLayout rootView, @NonNull TextView recordAudioTimer) {
    this.rootView = rootView;
    this.recordAudioTimer = recordAudioTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; with attachToParent true, the parent must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.record_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordAudioBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.record_audio_timer;
      TextView recordAudioTimer = rootView.findViewById(id);
      if (recordAudioTimer == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a wrong root type surfaces as ClassCastException
      // only once the timer is found.
      return new RecordAudioBinding((LinearLayout) rootView, recordAudioTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
