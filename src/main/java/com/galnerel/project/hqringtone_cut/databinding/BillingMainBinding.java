/*
 * Binds the billing_main layout: a LinearLayout root with a billing support text, a buy button, a
 * spinner of item choices, a log text view, a list of owned items and two edit buttons. inflate
 * creates the tree, and bind resolves all seven children by id in a fixed order. The binding is
 * built only when every lookup succeeds; the first absent view ends the search and is reported by
 * name in a NullPointerException.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class BillingMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView billingSupported;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final Spinner itemChoices;

  @NonNull
  public final TextView log;

  @NonNull
  public final ListView ownedItems;

  @NonNull
  public final Button payloadEditButton;

  @NonNull
  public final Button subscriptionsEditButton;

  private BillingMainBinding(@NonNull LinearLayout rootView,
      @NonNull TextView billingSupported, @NonNull Button buyButton,
      @NonNull Spinner itemChoices, @NonNull TextView log, @NonNull ListView ownedItems,
      @NonNull Button payloadEditButton, @NonNull Button subscriptionsEditButton) {
    this.rootView = rootView;
    this.billingSupported = billingSupported;
    this.buyButton = buyButton;
    this.itemChoices = itemChoices;
    this.log = log;
    this.ownedItems = ownedItems;
    this.payloadEditButton = payloadEditButton;
    this.subscriptionsEditButton = subscriptionsEditButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.billing_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingMainBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so after a break it still holds the id that failed.
    int id;
    // If owned_items were missing, the four earlier lookups pass, id becomes R.id.owned_items, and
    // the break skips the two button lookups and the constructor. The message then names
    // owned_items.
    missingId: {
      id = R.id.billing_supported;
      TextView billingSupported = rootView.findViewById(id);
      if (billingSupported == null) {
        break missingId;
      }

      id = R.id.buy_button;
      Button buyButton = rootView.findViewById(id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.item_choices;
      Spinner itemChoices = rootView.findViewById(id);
      if (itemChoices == null) {
        break missingId;
      }

      id = R.id.log;
      TextView log = rootView.findViewById(id);
      if (log == null) {
        break missingId;
      }

      id = R.id.owned_items;
      ListView ownedItems = rootView.findViewById(id);
      if (ownedItems == null) {
        break missingId;
      }

      id = R.id.payload_edit_button;
      Button payloadEditButton = rootView.findViewById(id);
      if (payloadEditButton == null) {
        break missingId;
      }

      id = R.id.subscriptions_edit_button;
      Button subscriptionsEditButton = rootView.findViewById(id);
      if (subscriptionsEditButton == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters, which here follow the same
      // sequence as the lookups. Adding a view means updating the lookup, the constructor and this
      // call together.
      return new BillingMainBinding((LinearLayout) rootView, billingSupported, buyButton,
          itemChoices, log, ownedItems, payloadEditButton, subscriptionsEditButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
