/*
 * Lets the user choose which document type to photograph for the current step of a number-purchase
 * compliance form, then hands that document to the attachment step. onCreate builds one Document
 * per acceptable type from the selected option's required documents and ranks them into
 * recommendations. It then shows either the form's existing document at index documentCount or the
 * first recommendation. The shown Document lives in the inherited document field, which
 * buildStepIntent attaches to every step intent. Changing the type drops form documents from
 * documentCount onward.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import logging.Logger;
import app.util.PhoneUtils;
import util.DialogUtilsKt;
import com.renrino.phoner.numberPurchase.model.Attribute;
import com.renrino.phoner.numberPurchase.model.BundleProperties;
import com.renrino.phoner.numberPurchase.model.Document;
import com.renrino.phoner.numberPurchase.responses.NumberRequirementsResponse;
import com.renrino.textvault.R;
import listeners.ClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public class RegulatoryComplianceDocumentSelectActivity extends DocumentPhotoActivity {
    /**
     * Request code for the type chooser; onActivityResult handles only this code itself and passes
     * every other code to the parent.
     */
    private static final int REQUEST_CHANGE_DOCUMENT = 4;
    /**
     * Holds one Document per acceptable type, each listing the bundles it can satisfy; the whole
     * list is sent to the type chooser.
     */
    protected ArrayList<Document> acceptableDocuments;
    private ImageView documentImage;
    private TextView documentName;
    private LinearLayout attributeContainer;
    private Button changeDocTypeButton;
    /**
     * Holds the types that tie for the top bundle count; null when no acceptable document exists.
     */
    private Document[] recommendedDocuments;


    /**
     * Rebuilds acceptableDocuments from scratch, leaving it empty rather than null when
     * bundleProperties is missing.
     */
    private void loadAcceptableDocuments() {
        acceptableDocuments = new ArrayList<>();
        if (bundleProperties == null) {
            return;
        }
        // Types are forbidden if they are filter keys of the first documentCount bundles, which
        // are already documented, or of any bundle that has a filter key.
        HashSet<String> forbiddenDocumentTypes = new HashSet<String>();
        for (int i = 0; i < documentCount; ++i)
            forbiddenDocumentTypes.add(bundleProperties.get(i).getFilterKey());
        for(int i=0; i< bundleProperties.size(); i++)
            if (bundleProperties.get(i).hasFilterKey()) forbiddenDocumentTypes.add(bundleProperties.get(i).getFilterKey());

        HashMap<String, Document> documentsByType = new HashMap<>();
        OUTER:
        for(int p=0; p<selectedOption.requiredDocuments.items.length;p++){
            NumberRequirementsResponse.Options.Option.RequiredDocuments.RequiredDocument requiredDocument= selectedOption.requiredDocuments.items[p];
            // Matches the required document to a bundle by its name with the "(Proof of Address)"
            // suffix removed; required documents with no matching bundle are skipped.
            BundleProperties bp = findPropertyById(requiredDocument.name.replace("(Proof of Address)",""));
            if (bp == null)
                continue OUTER;
            // Bundles that carry a filter key are left out, so they never appear among a
            // Document's bundles.
            if(bp.hasFilterKey())
                continue OUTER;
            INNER:
            for (int b = 0; b < requiredDocument.acceptableDocuments.items.length; b++) {
                NumberRequirementsResponse.Options.Option.RequiredDocuments.RequiredDocument.AcceptableDocuments.AcceptableDocument acceptableDocument = requiredDocument.acceptableDocuments.items[b];
                if (forbiddenDocumentTypes.contains(acceptableDocument.type))
                    continue INNER;
                Document document = null;
                // A type listed under several required documents shares one Document, so its
                // bundle list grows with each; a type under two bundles yields one Document with
                // two bundles.
                if (documentsByType.containsKey(acceptableDocument.type))
                    document = documentsByType.get(acceptableDocument.type);
                else {
                    document = new Document(acceptableDocument.type, acceptableDocument.title);
                    documentsByType.put(acceptableDocument.type, document);
                }
                if (document != null) {
                    document.addBundle(bp);
                    // Attributes come from the bundle's group named after the document type and
                    // are appended without removing repeated keys.
                    ArrayList<Attribute> attrs = bp.getAttributesInGroup(document.getType());
                    if (document.attributes == null)
                        document.setAttributes(attrs);
                    else
                        document.attributes.addAll(attrs);
                }
            }
        }

        if (documentsByType.size() == 0)
            Logger.log("There are no acceptable documents.");

        // Values come out of a HashMap, so list order is unspecified until getRecommendedDocuments
        // sorts it.
        acceptableDocuments.addAll(documentsByType.values());
    }

    /**
     * Runs only for acceptable documents whose type equals the current one, and keeps only the
     * current document's attributes whose keys that acceptable document also lists.
     */
    private void pruneNeededAttributes(Document currentDoc) {
        //Check if present Document exists in AcceptableDoc.
        //If it does, then narrow the current doc's attributes to
        //be exactly equal to what the remote side says we should need.
        for(int d=0; d < acceptableDocuments.size(); d++) {
            Document acceptableDoc = acceptableDocuments.get(d);
            if (acceptableDoc.type.equals(currentDoc.type)) {
                for(int k=0; k<currentDoc.attributes.size(); k++) {
                    String attribKey = currentDoc.attributes.get(k).getKey();
                    boolean stillNeeded = false;
                    for (int l = 0; l < acceptableDoc.attributes.size(); l++) {
                        if (attribKey.equals((acceptableDoc.attributes.get(l).getKey()))) {
                            Logger.log("Still needed! %s, %d", attribKey, l);
                            stillNeeded = true;
                            break;
                        }
                    }
                    // Removing at k shifts the next attribute into k, so k is stepped back to
                    // avoid skipping it.
                    if(!stillNeeded) {
                        currentDoc.attributes.remove(k);
                        k--;
                    }
                }
            }
        }
    }


    /**
     * Loads the documents lazily if they are empty; when none exist it tells the user why and
     * returns null.
     */
    private Document[] getRecommendedDocuments() {
        if(acceptableDocuments == null || acceptableDocuments.size() == 0)
            loadAcceptableDocuments();

        if(acceptableDocuments == null || acceptableDocuments.size() == 0) {
            // The alert lists the titles of the bundles without a filter key, which are the ones
            // still needing a document.
            String message = getString(R.string.no_more_potential_documents);
            for (int  i =0; i < bundleProperties.size();i++){
            if(!bundleProperties.get(i).hasFilterKey())
                message += (bundleProperties.get(i).title +", ");
            }
            // Trims the trailing separator, so "..., A, B, " becomes "..., A, B".
            if (message.contains(", ")){
                message = message.substring(0, message.length() -2);
            }
            DialogUtilsKt.showAlertMessage(this, message, null);
            // Disabled so the user cannot continue a step that has no possible document.
            mainButton.setEnabled(false);
            return null;
        }

        // Sorts descending by Document's natural ordering, in place, so acceptableDocuments keeps
        // this order for the chooser too.
        Collections.sort(acceptableDocuments, Collections.reverseOrder());

        ArrayList<Document> docList = new ArrayList<>();
        // Takes the leading run that matches the first element's bundle count; counts 3, 3, 2, 3
        // return only the first two, because the loop stops at the first mismatch.
        int maxNeeded = acceptableDocuments.get(0).getBundles().size();
        for(int k=0; k<acceptableDocuments.size(); k++) {
            Document document = acceptableDocuments.get(k);
            if(document.getBundles().size() != maxNeeded)
                break;
            docList.add(document);
        }
        return docList.toArray(new Document[docList.size()]);
    }


    /**
     * A new photo goes on a fresh Document copied from the shown one's type, title, attributes and
     * bundles, and its flag is set on the page just added. Otherwise the form's stored document is
     * reused.
     */
    private void openAttachmentScreen(boolean newDocument, int flag) {
        if(newDocument) {
            document = new Document(document.getType(), document.title,
                    document.getAttributes(), document.getBundles());
            document.addPage(photoPath);
            document.setPageFlag(document.getPages().size() -1, flag);
        } else {
            document = form.getDocument(documentCount);
        }

        // buildStepIntent reads document, so document has to be assigned before this call.
        Intent intent = buildStepIntent(RegulatoryComplianceDocumentAttachmentActivity.class);
        startStep(intent);
    }


    private void openChangeDocumentType() {
        Intent intent = buildStepIntent(ChangeDocumentTypeActivity.class);
        // The chooser receives the full list, the recommended types when there are any, and the
        // current type so it can mark them.
        intent.putExtra("documents", acceptableDocuments);
        if (recommendedDocuments != null && recommendedDocuments.length > 0) {
            String[] docTypes = new String[recommendedDocuments.length];
            for (int i = 0; i < recommendedDocuments.length; ++i)
                docTypes[i] = recommendedDocuments[i].getType();

            intent.putExtra("recommendedDocumentType", docTypes);
        }

        if (document != null)
            intent.putExtra("documentType", document.getType());

        startActivityForResult(intent, REQUEST_CHANGE_DOCUMENT);
        slideForward();
    }


    /**
     * Later form documents are removed first, so the runnable always starts from a form that ends
     * at this step.
     */
    private void confirmThenRun(Runnable runnable) {
        removeDocumentsFrom(documentCount);
        runnable.run();
    }


    private void bindViews() {
        documentImage = findViewById(R.id.documentDisplayImage);
        documentName = findViewById(R.id.documentDisplayName);
        attributeContainer = findViewById(R.id.linearLayout);

        changeDocTypeButton = findViewById(R.id.changeDocTypeButton);
        changeDocTypeButton.setOnClickListener(new ClickListener() {
            @Override
            public void handleClick(View view) {
                onChangeDocTypeClicked();
            }
        });
    }

    /**
     * A null document returns early and leaves both the views and the document field unchanged.
     */
    private void showDocument(Document doc) {
        if(doc == null)
            return;

        documentImage.setImageResource(PhoneUtils.getDocumentIconResId(doc.getType()));
        documentName.setText(doc.title);
        // The title is built from the step number that onCreate sets.
        setTitle(getString(R.string.step, step) + ": " +
                getString(R.string.rc_upload_photo));

        // Labels from the previously shown document are cleared so they do not pile up across type
        // changes.
        attributeContainer.removeAllViews();
        ArrayList<BundleProperties> bundles = doc.getBundles();
        for(int i=0; i<bundles.size(); i++) {
            BundleProperties bundle = bundles.get(i);
            TextView label = new  TextView(this);
            label.setText(bundle.title);
            label.setTypeface(ResourcesCompat.getFont(this, R.font.eina), Typeface.BOLD);
            label.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            label.setPaddingRelative(PhoneUtils.dpToPx(18), 0, PhoneUtils.dpToPx(18), PhoneUtils.dpToPx(18));

            Drawable check = ContextCompat.getDrawable(this, R.drawable.ic_circle_24px);
            // mutate gives this label its own drawable state, so tinting it does not change the
            // shared resource used elsewhere.
            DrawableCompat.setTint(check.mutate(), getResources().getColor(R.color.primary_text));
            label.setCompoundDrawablesRelativeWithIntrinsicBounds(check, null, null, null);
            label.setCompoundDrawablePadding(PhoneUtils.dpToPx(4));
            label.setGravity(Gravity.CENTER_VERTICAL);

            attributeContainer.addView(label);
        }

        // Assigned last, so a later buildStepIntent sends the document whose bundles are on
        // screen.
        document = doc;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_regulatory_compliance_doc_select;
    }


    @Override
    protected void onMainButtonClick() {
        // When the form already holds a document for this step, no new photo is taken and the
        // stored one goes straight to attachment.
        if(form.hasDocument(documentCount))
            selectInitialDocument();
        else
            showSourceChooser();
    }

    @Override
    protected void resizePhoto(int filterStrength) {
        super.resizePhoto(filterStrength);
        // Runs after the parent has resized the photo, so photoPath is ready for addPage; the
        // filter strength becomes the page flag.
        openAttachmentScreen(true, filterStrength);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CHANGE_DOCUMENT) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String newDocumentType = intent.getStringExtra("documentType");
                // If no acceptable document has the returned type, nothing is shown or removed.
                for (int i = 0; i < acceptableDocuments.size(); ++i) {
                    Document doc = acceptableDocuments.get(i);
                    if (doc.getType().equals(newDocumentType)) {
                        showDocument(doc);
                        // The type changed, so form documents from this step onward no longer fit
                        // and are dropped.
                        removeDocumentsFrom(documentCount);
                        break;
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        step = 2;
        // Documents are loaded before views are bound, and showDocument runs last because it needs
        // the bound views.
        loadAcceptableDocuments();

        bindViews();

        recommendedDocuments = getRecommendedDocuments();

        Document doc = form.getDocument(documentCount);

        if (doc == null) {
            //No form document selected yet. Use recommendation.
            if (recommendedDocuments != null && recommendedDocuments.length > 0)
                doc = recommendedDocuments[0];
        } else {
            //A form document exists! Prune down the needed attributes to be exactly equal
            //to what we need.
            pruneNeededAttributes(doc);
        }
        // With neither a form document nor a recommendation, doc is null and nothing is shown.
        showDocument(doc);
    }


    @Override
    protected Intent buildStepIntent(Class<?> cls) {
        Intent intent = super.buildStepIntent(cls);
        // Every step intent carries the currently shown document under "documentCurrent".
        intent.putExtra("documentCurrent", document);

        return intent;
    }


    protected void onChangeDocTypeClicked() {
        final RegulatoryComplianceDocumentSelectActivity activity = this;

        Runnable changeRunnable = () -> activity.openChangeDocumentType();
        // If a document already exists after this step, the user must confirm discarding it before
        // the chooser opens.
        if (form.hasDocument(documentCount + 1)) {
            DialogUtilsKt.showOkayCancelMessage(this, getString(R.string.discard_future_docs_change_doc_type),
                () -> activity.confirmThenRun(changeRunnable), null);
        } else {
            changeRunnable.run();
        }
    }


    /**
     * Passes flag 0 because no new page is added when reusing the form's document.
     */
    private void selectInitialDocument() {
        openAttachmentScreen(false, 0);
    }

}
