/*
 * Shows the bundles of one country, given by the "countryCode" extra, and lets the user delete,
 * rename or open them. A bundle action reported through onBundleAction deletes bundles with status
 * 4 or 5 after confirmation and offers a rename prompt for any other status. Both paths update the
 * adapter before the server call and redraw the list when the call fails. Tapping a bundle opens
 * its details, and without a country code the screen closes at once.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.renrino.phoner.numberPurchase.responses.GetBundlesResponse;
import com.renrino.phonerengine.PhonerObject;
import com.renrino.textvault.R;

import listeners.BundleSelectListener;

import java.util.HashMap;

import app.fields.RecyclerListActivity;

import app.util.CountryUtils;
import util.DialogUtilsKt;

import api.core.ApiException;

import app.errors.ErrorHandler;

import kotlin.Unit;

import app.fields.BundleListAdapter;
import swipe.BundleSwipeCallback;
import listeners.BundleActionListener;

public class VerificationStatusBundleListActivity extends RecyclerListActivity implements BundleActionListener, BundleSelectListener {

    /**
     * Owns the displayed bundle list; the swipe callback is given the same list through
     * getBundles().
     */
    private BundleListAdapter bundleAdapter;

    private static void onDeleteSuccess(PhonerObject object) {
    }

    /**
     * Reports the error, then redraws every row from the adapter's current data.
     */
    private void handleDeleteError(ApiException ex) {
        ErrorHandler.handleErrorSimple(this, ex);
        bundleAdapter.notifyDataSetChanged();
    }

    private void deleteBundle(int bundleIndex, GetBundlesResponse.UserBundle bundle) {

        // The row leaves the adapter before the request is made, so the list changes without
        // waiting for the server.
        bundleAdapter.removeItem(bundleIndex);
        ErrorHandler.getNumberPurchaseApi().fetchBundle(this, bundle.bundleId, VerificationStatusBundleListActivity::onDeleteSuccess, this::handleDeleteError);

    }

    private static void onRenameSuccess(PhonerObject object) {
    }

    private void handleRenameError(ApiException ex) {
        ErrorHandler.handleErrorSimple(this, ex);
        bundleAdapter.notifyDataSetChanged();
    }

    private void onRenameCancelled(DialogInterface dialogInterface, int which) {
        // Cancelling the prompt redraws every row without changing any bundle.
        bundleAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null because the prompt callback is typed to return Kotlin Unit. An unchanged name
     * only redraws the list. A new name is written into the bundle and shown before
     * updateBundleSettings is called with a single "description" parameter, so on failure the new
     * name stays displayed while the error is reported.
     */
    private Unit renameBundle(String oldDescription, GetBundlesResponse.UserBundle bundle, int position, String newDescription) {
        if (newDescription.equals(oldDescription)) {
            bundleAdapter.notifyDataSetChanged();
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("description", newDescription);
        bundle.description = newDescription;
        bundleAdapter.notifyItemChanged(position);
        ErrorHandler.getNumberPurchaseApi().updateBundleSettings(this, bundle.bundleId, params, VerificationStatusBundleListActivity::onRenameSuccess, this::handleRenameError);
        return null;
    }

    @Override
    public void onBundleAction(int position) {
        GetBundlesResponse.UserBundle bundle = bundleAdapter.getBundles().get(position);
        // Status 5 or 4 offers deletion of the bundle, with cancel redrawing the list; any other
        // status offers a rename prefilled with the current description.
        if (bundle.status == 5 || bundle.status == 4) {
            DialogUtilsKt.showOkayCancelMessage(this, getString(R.string.delete_generic, getString(R.string.profile).toLowerCase()), () -> deleteBundle(position, bundle), this::refreshAdapter);
        } else {
            String oldDescription = bundle.description;
            DialogUtilsKt.showTextInputPrompt(this, getString(R.string.rename_bundle), "", newDescription -> renameBundle(oldDescription, bundle, position, newDescription), (dialogInterface, i) -> onRenameCancelled(dialogInterface, i), false, oldDescription);
        }
    }

    @Override
    public void onBundleSelected(GetBundlesResponse.UserBundle newBundle) {
        Intent intent = newIntentWithBundles(VerificationStatusDetailsActivity.class);
        // The tapped bundle travels in the "bundle" extra, and the screen is started for a result
        // with request code 1.
        intent.putExtra("bundle", newBundle);
        startActivityForResult(intent, 1);
        slideForward();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String countryCode = getIntent().getStringExtra("countryCode");
        // The list is built for one country, so without a code the screen finishes before any
        // adapter is set up.
        if (countryCode == null || countryCode.isEmpty()) {
            finish();
            return;
        }

        String countryName = CountryUtils.getCountryNameFromCode(countryCode);
        setTitle(countryName);

        bundleAdapter = new BundleListAdapter(countryCode, bundles, this);
        recyclerView.setAdapter(bundleAdapter);

        // The touch helper gets the adapter's own bundle list and this activity as listener, so
        // its actions use the same positions as the adapter.
        ItemTouchHelper ith = new ItemTouchHelper(new BundleSwipeCallback(this, bundleAdapter.getBundles(), this));
        ith.attachToRecyclerView(recyclerView);
    }

    private void refreshAdapter() {
        bundleAdapter.notifyDataSetChanged();
    }
}
