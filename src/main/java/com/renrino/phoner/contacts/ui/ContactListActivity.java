/*
 * Lets the user pick a contact and hands back one of its phone numbers. A contact with exactly one
 * number finishes the activity at once; otherwise a list dialog of its numbers opens, and a pick
 * there finishes the same way. Both paths end in finishWithResult. It puts the number and the
 * contact name in the result intent, dismisses the number dialog if it is showing, and finishes.
 */
package com.renrino.phoner.contacts.ui;

import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.MenuItem;

import app.ads.OnNativeAdDismissListener;
import app.contacts.detail.ContactNumberAdapter;
import app.activity2.AppbarActivity;
import util.DialogUtilsKt;

import com.renrino.phoner.ads.ui.BuyAdFreeActivity;
import com.renrino.phoner.model.ContactDetail;
import com.renrino.textvault.R;

import java.util.List;

/**
 * Shows the contact list and returns the picked number and contact name
 * as the activity result.
 */
public class ContactListActivity extends AppbarActivity implements ContactsFragment.ContactsInteractionListener, OnNativeAdDismissListener {

    /**
     * Holds the number-choice dialog from onContactSelected so finishWithResult can dismiss it
     * before the activity finishes. It stays null until a contact with other than one number is
     * picked.
     */
    private Dialog numberDialog;

    private void finishWithResult(String number, String contactName) {
        Intent resultIntent = new Intent();

        resultIntent.putExtra("phoneNumber", number);
        resultIntent.putExtra("contactName", contactName);

        if (getParent() == null) { // if we're not embedded
            setResult(RESULT_OK, resultIntent);
        } else {
            getParent().setResult(RESULT_OK, resultIntent);
        }
        // Dismissing the dialog before finish keeps its window from outliving the activity.
        if (numberDialog != null && numberDialog.isShowing()) {
            numberDialog.dismiss();
        }
        finish();
    }

    private void finishWithNumber(ContactDetail detail, ContactDetail.ContactNumber number) {
        finishWithResult(number.getNumber(), detail.getContactName());
    }

    private boolean searchDisabled = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.contact_list_activity;
    }

    @Override
    public void onContactSelected(ContactDetail contactDetail) {
        final List<ContactDetail.ContactNumber> numbers = contactDetail.getNumberInfo();
        // Any count other than one, zero included, goes to the list dialog.
        if (numbers.size() == 1) {
            finishWithResult(numbers.get(0).getNumber(), contactDetail.getContactName());
        } else {
            // Several numbers: let the user choose one first
            ContactNumberAdapter adapter = new ContactNumberAdapter(numbers, number -> finishWithNumber(contactDetail, number));
            numberDialog = DialogUtilsKt.showListDialogNoTitle(this, getLayoutInflater(), adapter);
        }
    }

    @Override
    public boolean onSearchRequested() {
        // When searchDisabled is true, the super call is skipped and the request is refused.
        return !searchDisabled && super.onSearchRequested();
    }

    @Override
    public void onContactsDrawerClosed() {
        // Opens the system screen for inserting a new contact.
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onNativeAdDismissed(String source) {
        startActivity(BuyAdFreeActivity.getLaunchIntent(this, source));
    }
}
