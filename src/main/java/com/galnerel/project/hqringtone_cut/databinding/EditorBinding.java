/*
 * Holds typed references to nineteen child views of the editor layout and to its LinearLayout
 * root: image views, image buttons, text views, two MarkerViews and a WaveformView. Callers get an
 * instance from either inflate overload, which builds the view tree and passes its root to bind,
 * or they call bind directly on a tree they already have. bind looks up each id in a fixed order
 * and constructs the object only after all lookups succeed, so every public field of a returned
 * instance is non-null. A missing id ends the lookups with a NullPointerException that names that
 * id. A root that is not a LinearLayout fails the final cast with a ClassCastException.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;
import com.ringdroid.MarkerView;
import com.ringdroid.WaveformView;

public final class EditorBinding implements ViewBinding {
  /**
   * Root of the inflated or bound tree, kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editEndTimeDown;

  @NonNull
  public final ImageView editEndTimeUp;

  @NonNull
  public final ImageView editStartTimeDown;

  @NonNull
  public final ImageView editStartTimeUp;

  @NonNull
  public final ImageView editorHelp;

  @NonNull
  public final ImageView editorReset;

  @NonNull
  public final ImageView editorSave;

  @NonNull
  public final MarkerView endmarker;

  @NonNull
  public final TextView endtext;

  @NonNull
  public final ImageButton ffwd;

  @NonNull
  public final TextView lengthtext;

  @NonNull
  public final TextView markEnd;

  @NonNull
  public final TextView markLength;

  @NonNull
  public final TextView markStart;

  @NonNull
  public final ImageButton play;

  @NonNull
  public final ImageButton rew;

  @NonNull
  public final MarkerView startmarker;

  @NonNull
  public final TextView starttext;

  @NonNull
  public final WaveformView waveform;

  /**
   * Private, so bind is the only place instances are made; it stores what it is given without
   * checks and relies on bind having already rejected nulls.
   */
  private EditorBinding(@NonNull LinearLayout rootView, @NonNull ImageView editEndTimeDown,
      @NonNull ImageView editEndTimeUp, @NonNull ImageView editStartTimeDown,
      @NonNull ImageView editStartTimeUp, @NonNull ImageView editorHelp,
      @NonNull ImageView editorReset, @NonNull ImageView editorSave, @NonNull MarkerView endmarker,
      @NonNull TextView endtext, @NonNull ImageButton ffwd, @NonNull TextView lengthtext,
      @NonNull TextView markEnd, @NonNull TextView markLength, @NonNull TextView markStart,
      @NonNull ImageButton play, @NonNull ImageButton rew, @NonNull MarkerView startmarker,
      @NonNull TextView starttext, @NonNull WaveformView waveform) {
    this.rootView = rootView;
    this.editEndTimeDown = editEndTimeDown;
    this.editEndTimeUp = editEndTimeUp;
    this.editStartTimeDown = editStartTimeDown;
    this.editStartTimeUp = editStartTimeUp;
    this.editorHelp = editorHelp;
    this.editorReset = editorReset;
    this.editorSave = editorSave;
    this.endmarker = endmarker;
    this.endtext = endtext;
    this.ffwd = ffwd;
    this.lengthtext = lengthtext;
    this.markEnd = markEnd;
    this.markLength = markLength;
    this.markStart = markStart;
    this.play = play;
    this.rew = rew;
    this.startmarker = startmarker;
    this.starttext = starttext;
    this.waveform = waveform;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use layout-specific
   * methods without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and no attaching; with no parent, the
   * inflater has nothing to build the root's layout params from.
   */
  @NonNull
  public static EditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent while still not attaching lets the inflater build the root's layout
    // params for that parent's type; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.editor, parent, false);
    // When attachToParent is true, parent must not be null, since this is the only path that
    // dereferences it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so a layout lacking any required
    // id fails here too.
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants, so the ids may sit at any depth below
   * it.
   */
  @NonNull
  public static EditorBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id always holds the last id tried, so when a break leaves this block it names the missing
    // view. Example: if the lookup for edit_start_time_up returns null, the editor_help lookup and
    // every later one never run, and id still refers to edit_start_time_up.
    missingId: {
      id = R.id.edit_end_time_down;
      ImageView editEndTimeDown = rootView.findViewById(id);
      if (editEndTimeDown == null) {
        break missingId;
      }

      id = R.id.edit_end_time_up;
      ImageView editEndTimeUp = rootView.findViewById(id);
      if (editEndTimeUp == null) {
        break missingId;
      }

      id = R.id.edit_start_time_down;
      ImageView editStartTimeDown = rootView.findViewById(id);
      if (editStartTimeDown == null) {
        break missingId;
      }

      id = R.id.edit_start_time_up;
      ImageView editStartTimeUp = rootView.findViewById(id);
      if (editStartTimeUp == null) {
        break missingId;
      }

      id = R.id.editor_help;
      ImageView editorHelp = rootView.findViewById(id);
      if (editorHelp == null) {
        break missingId;
      }

      id = R.id.editor_reset;
      ImageView editorReset = rootView.findViewById(id);
      if (editorReset == null) {
        break missingId;
      }

      id = R.id.editor_save;
      ImageView editorSave = rootView.findViewById(id);
      if (editorSave == null) {
        break missingId;
      }

      id = R.id.endmarker;
      // The declared type on the left fixes the cast applied to findViewById's result, so a view
      // with this id but of another class throws ClassCastException here rather than breaking to
      // the error below.
      MarkerView endmarker = rootView.findViewById(id);
      if (endmarker == null) {
        break missingId;
      }

      id = R.id.endtext;
      TextView endtext = rootView.findViewById(id);
      if (endtext == null) {
        break missingId;
      }

      id = R.id.ffwd;
      ImageButton ffwd = rootView.findViewById(id);
      if (ffwd == null) {
        break missingId;
      }

      id = R.id.lengthtext;
      TextView lengthtext = rootView.findViewById(id);
      if (lengthtext == null) {
        break missingId;
      }

      id = R.id.mark_end;
      TextView markEnd = rootView.findViewById(id);
      if (markEnd == null) {
        break missingId;
      }

      id = R.id.mark_length;
      TextView markLength = rootView.findViewById(id);
      if (markLength == null) {
        break missingId;
      }

      id = R.id.mark_start;
      TextView markStart = rootView.findViewById(id);
      if (markStart == null) {
        break missingId;
      }

      id = R.id.play;
      ImageButton play = rootView.findViewById(id);
      if (play == null) {
        break missingId;
      }

      id = R.id.rew;
      ImageButton rew = rootView.findViewById(id);
      if (rew == null) {
        break missingId;
      }

      id = R.id.startmarker;
      MarkerView startmarker = rootView.findViewById(id);
      if (startmarker == null) {
        break missingId;
      }

      id = R.id.starttext;
      TextView starttext = rootView.findViewById(id);
      if (starttext == null) {
        break missingId;
      }

      id = R.id.waveform;
      WaveformView waveform = rootView.findViewById(id);
      if (waveform == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the root cast comes last, so a wrong
      // root type is reported only once every id is present.
      return new EditorBinding((LinearLayout) rootView, editEndTimeDown, editEndTimeUp,
          editStartTimeDown, editStartTimeUp, editorHelp, editorReset, editorSave, endmarker,
          endtext, ffwd, lengthtext, markEnd, markLength, markStart, play, rew, startmarker,
          starttext, waveform);
    }
    // getResourceName returns the full package:type/entry name; for example, a missing waveform
    // gives a message ending in :id/waveform.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
