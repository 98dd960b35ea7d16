/*
 * Builds the regulatory compliance summary screen by matching each bundle property's required
 * attributes against the user's previously uploaded server documents and locally captured
 * documents, then rendering the result as a chain of rows. onCreate prunes the document lists and,
 * on a first visit with nothing chosen yet, preselects server documents. It then links documents
 * to BundleProperties by setting each property's filter key to the type of the document that
 * proves it. init renders a header, one row per property, the previous-upload cards and the local
 * document cards, tracking each row and card in renderedViews so rebuildDocumentViews can detach
 * them and redo the whole build. The header state decides whether the main button moves on to
 * document selection or submits the bundle; form, bundleProperties, documentCount and the layout
 * references are inherited state shared by every step.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import logging.Logger;

import app.analytics.ItemChain;

import com.renrino.phoner.numberPurchase.model.Attribute;
import com.renrino.phoner.numberPurchase.model.BundleProperties;
import com.renrino.phoner.numberPurchase.model.Document;
import com.renrino.phoner.numberPurchase.model.DocumentGeneric;
import com.renrino.phoner.numberPurchase.model.ServerDocument;
import com.renrino.phoner.numberPurchase.responses.NumberRequirementsResponse;
import com.renrino.textvault.R;

import app.prefs.PrefsRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.fields.BundleSubmitActivity;
import app.fields.ThumbnailAdapter;

import app.util.PhoneUtils;
import util.DialogUtilsKt;

/**
 * Class responsible for displaying the regulatory compliance View to the user.
 * This is a dynamic View where elements are added and removed depending on the requirements
 * of the user's chosen country. Because of this the View is mostly created programatically,
 * thus modifying the visual elements is not going to be a very trivial task
 *
 * @see Document Document that holds data for a proven Document
 * @see Attribute Attribute making up a document
 * @see BundleProperties Properties of a bundle built from the number requirements
 * @see ConstraintLayout Layout of each attribute and document item
 *
 */
public class RegulatoryComplianceSummaryActivity extends BundleSubmitActivity {

    // List of all views added to the documents container, e.g. Attribute(Views) TextViews and DocumentViews which
    // hold TextViews in charge of displaying proven attributes, provide previews and control removal(for ServerDocuments)
    private List<View> renderedViews;

    private TextView subtitleView;
    private TextView uploadMoreView;
    private TextView previousUploadTitleView;
    /**
     * Recreated by configureHeader on every init, starting from titleView, so every rebuild
     * restarts the chain of appended rows.
     */
    private ItemChain cardLayoutHelper;
    /**
     * Read from the "firstTime" intent extra; it enables the pruning and preselection in onCreate
     * and the remove button on previous-upload cards.
     */
    private boolean firstTime = false;
    /**
     * Reset to false at the start of each init and only set to true by configureHeader when every
     * property has a filter key.
     */
    private boolean confirmationMode = false; // When the user has proven all Attributes a confirmation dialog appears displaying proven Documents and a single "Submit" button

    /**
     * Ensures each Document is linked to their proven attribute objects.
     */
    private void linkAttributesToDocuments() {
        // Nothing to link without server documents; any filter keys already set stay as they are.
        if (form.serverDocuments.size() == 0) return;
        // Each property takes the first server document, in list order, whose type group it fully
        // proves; later documents are not considered for that property.
        for (int i = 0; i < bundleProperties.size(); i++) {
            BundleProperties p = bundleProperties.get(i);

            server_doc_loop:
            for (int j = 0; j < form.serverDocuments.size(); j++) {
                ServerDocument d = form.serverDocuments.get(j);
                String documentType = d.getType();
                // Only documents whose type has required attributes in this property can prove it,
                // so a type missing from the property's groups is skipped.
                ArrayList<Attribute> docRequiredAttributes = p.getAttributesInGroup(documentType);
                if (docRequiredAttributes == null || docRequiredAttributes.size() == 0) continue;

                boolean providesAllAttributes = true;

                for (int k = 0, size = docRequiredAttributes.size(); k < size; k++) {
                    Attribute a = docRequiredAttributes.get(k);
                    String searchKey = a.getKey();
                    // Address fields may be proven by a single addressId attribute instead of
                    // their own key, so the search falls back to it and remembers which key
                    // matched.
                    Attribute provenAttr = d.findAttribute(searchKey, null);
                    if (provenAttr == null) {
                        if (a.isAddressField()) {
                            provenAttr = d.findAttribute("addressId", null);
                            if (provenAttr != null) {
                                searchKey = "addressId";
                            }
                        }
                    }
                    if (provenAttr == null) {
                        providesAllAttributes = false;
                        break;
                    } else {
                        //if this attribute doesn't correspond to the address, or the attribute isn't present inside user profile
                        if (!a.isAddressField() && form.findAttribute(searchKey) == null) {
                            a.setDescription(provenAttr.getDescription());
                            a.setValue(provenAttr.getDescription());
                            provenAttr.setDocumentOnly(true);
                            a.setDocumentOnly(true);
                        }
                    }
                }

                // The filter key marks the property as proven; addAttributeRows and
                // configureHeader read it to show the uploaded state.
                if (providesAllAttributes) {
                    p.setFilterKey(d.getType());
                    break server_doc_loop;
                }
            }
        }
    }

    /**
     * Removes local documents whose proven attributes conflict with the current bundle properties.
     *
     * @return wether any documents were removed.
     */
    private boolean removeIncompatibleDocuments(ArrayList<Document> docs) {
        // Null or empty lists are left untouched and report nothing removed.
        if (docs == null || docs.size() == 0) return false;

        boolean removedAny = false;

        // -1 marks documents to keep
        int[] removeIndexes = new int[docs.size()];
        Document d;
        // Entries default to 0, so any document failing isCompatibleWithBundles stays marked for
        // removal.
        for (int i = 0; i < docs.size(); i++) {
            d = docs.get(i);
            if (isCompatibleWithBundles(d)) {
                removeIndexes[i] = -1;
            }
        }
        // Walking backwards keeps the indexes of unvisited entries valid while removing; for marks
        // [-1, 0, -1] only index 1 is removed.
        for (int i = removeIndexes.length - 1; i >= 0; i--) {
            if (removeIndexes[i] != -1) {
                docs.remove(i);
                removedAny = true;
            }
        }
        return removedAny;
    }

    /**
     * Iteratively removes all elements from {@code possibles} that have no match in {@code comparing}
     * Based on the Uid provided through {@link ServerDocument#getDocumentId()}
     *
     * @param possibles Target ArrayList of {@link ServerDocument} elements
     * @param comparing ServerDocument elements to compare against
     *
     * @return wether any elements have been removed from {@code possibles}
     */
    private boolean removeDocumentsAbsentFrom(ArrayList<ServerDocument> possibles, ArrayList<ServerDocument> comparing) {
        // Both lists must be non-null; an empty comparing list removes every entry.
        if (possibles.size() == 0) return false;

        boolean removedAny = false;
        ServerDocument d;

        // Reverse order so remove(i) does not shift elements still to be checked; each document
        // costs one pass over comparing, matched by documentId equality.
        for (int i = possibles.size() - 1; i >= 0; i--) {
            d = possibles.get(i);
            boolean remove = true;
            for (int j = 0; j < comparing.size(); j++) {
                if (comparing.get(j).getDocumentId().equals(d.getDocumentId())) {
                    remove = false;
                    break;
                }
            }
            if (remove) {
                possibles.remove(i);
                removedAny = true;
            }
        }
        return removedAny;
    }

    /**
     * Filters server documents that have incompatible attributes with documents already proven (possibly locally) by the user.
     *
     * @return wether any documents were removed.
     */
    private boolean removeIncompatibleServerDocuments(ArrayList<ServerDocument> docs) {
        // Mirrors removeIncompatibleDocuments for server documents; null or empty input returns
        // false with nothing changed.
        if (docs == null || docs.size() == 0) return false;

        boolean removedAny = false;

        // -1 marks documents to keep
        int[] removeIndexes = new int[docs.size()];
        ServerDocument d;
        // Unmarked slots stay 0 and are removed by the backward pass below.
        for (int i = 0; i < docs.size(); i++) {
            d = docs.get(i);
            if (isCompatibleWithBundles(d)) {
                removeIndexes[i] = -1;
            }
        }
        for (int i = removeIndexes.length - 1; i >= 0; i--) {
            if (removeIndexes[i] != -1) {
                docs.remove(i);
                removedAny = true;
            }
        }
        return removedAny;
    }

    /**
     * Greedily picks server documents to cover every property and returns the ones used, changing
     * serverDocuments in place along the way. Each pass sorts the remaining candidates by
     * compareDocumentPriority, takes the best one and sets its type as the filter key of every
     * still-open property it satisfies. Passes repeat until one leaves no open property
     * unsatisfied or the candidates run out. If any property is still open at the end,
     * bundleProperties is recreated, which drops the filter keys set here, and an empty list is
     * returned so no partial selection is kept.
     */
    private ArrayList<ServerDocument> assignDocumentsToBundles(ArrayList<ServerDocument> serverDocuments) {

        if (serverDocuments == null || serverDocuments.size() == 0) return new ArrayList<>();
        // Only statuses 0 and 3 are candidates; every other status is removed from the caller's
        // list.
        for (int i = serverDocuments.size() - 1; i >= 0; i--) {
            ServerDocument d = serverDocuments.get(i);
            if (d.getStatus() == 0 || d.getStatus() == 3) {
                continue;
            }
            serverDocuments.remove(i);
        }
        ArrayList<ServerDocument> attachDocuments = new ArrayList<>();
        boolean everythingCovered;
        do {
            if (serverDocuments.size() <= 0) break;
            everythingCovered = true;
            // Re-sorted on every pass because the priority counts only properties without a filter
            // key, and those shrink as documents are assigned.
            Collections.sort(serverDocuments, (d1, d2) -> compareDocumentPriority(d1, d2));

            ServerDocument d = serverDocuments.remove(0);

            boolean used = false;
            for (int i = 0; i < bundleProperties.size(); i++) {
                BundleProperties p = bundleProperties.get(i);
                // Properties already covered neither take this document nor keep the loop going.
                if (p.hasFilterKey()) continue;

                if (p.hasRequiredAttributes(d, true)) {
                    Logger.log("%s is being fulfilled by %s %s", p.title, d.title, d.getDocumentId());
                    p.setFilterKey(d.getType());
                    // A document covering several properties is added to the result only once.
                    if (!used) {
                        used = true;
                        attachDocuments.add(d);
                    }
                } else {
                    // A single open property this document cannot satisfy is enough to run another
                    // pass with the next candidate.
                    everythingCovered = false;
                }
            }
        } while (!everythingCovered);
        for (int i = 0; i < bundleProperties.size(); i++) {
            if (!bundleProperties.get(i).hasFilterKey()) {
                createBundleProperties();
                return new ArrayList<>();
            }
        }
        return attachDocuments;
    }

    /**
     * Only views recorded in renderedViews are detached; the header views found by id stay in the
     * layout.
     */
    private void removeDocumentViews() {
        for (int i = 0; i < renderedViews.size(); i++) {
            contentLayout.removeView(renderedViews.get(i));
        }
    }

    /**
     * Full rebuild after a document is removed: properties are recreated so old filter keys are
     * cleared, relinked against the remaining server documents, then rendered again.
     */
    private void rebuildDocumentViews() {
        removeDocumentViews();
        createBundleProperties();
        linkAttributesToDocuments();
        init();
    }

    /**
     * Builds one BundleProperties per required document of selectedOption, replacing any earlier
     * list. Each required field of each acceptable document contributes one attribute, and that
     * acceptable document's name is added to ogDocument at the same position. Address fields are
     * looked up in the profile by the required document's name and other fields by their key. A
     * field missing from the profile becomes a document-only placeholder built from the field's
     * key, label and type with "(required)" text, and a field shared by two acceptable documents
     * is added once per document.
     */
    private void createBundleProperties() {
        Logger.log("Creating Bundle Properties!");
        bundleProperties = new ArrayList<>();
        for (int i = 0; i < selectedOption.requiredDocuments.items.length; i++) {
            NumberRequirementsResponse.Options.Option.RequiredDocuments.RequiredDocument doc = selectedOption.requiredDocuments.items[i];
            ArrayList<Attribute> attributeArrayList = new ArrayList<>();
            ArrayList<String> ogDocument = new ArrayList<>();

            for (int j = 0; j < doc.acceptableDocuments.items.length; j++) {
                for (int k = 0; k < doc.acceptableDocuments.items[j].acceptableDocumentFields.items.length; k++) {
                    NumberRequirementsResponse.Options.Option.RequiredDocuments.RequiredDocument.AcceptableDocuments.AcceptableDocument.AcceptableDocumentFields.AcceptableDocumentField field = doc.acceptableDocuments.items[j].acceptableDocumentFields.items[k];
                    if (field.required) {
                        Attribute res;
                        if (field.type.equals("Address")) {
                            res = form.findAttribute(doc.name);
                        } else {
                            res = form.findAttribute(field.key);
                        }
                        if (res == null) {
                            res = new Attribute(field.key, field.label, "", "(required)", field.type);
                            res.setDocumentOnly(true);
                        }
                        attributeArrayList.add(res);
                        ogDocument.add(doc.acceptableDocuments.items[j].name);
                    }
                }
            }
            // The "(Proof of Address)" marker is removed from the displayed title only; the
            // address lookup above still uses the full name.
            String title = doc.name.replace("(Proof of Address)", "");
            BundleProperties p = new BundleProperties(title, attributeArrayList, ogDocument);
            bundleProperties.add(p);
        }
    }

    /**
     * Add a visual representation of a document as a ConstraintLayout with its title and proven attributes displayed as text.
     *
     * @param isServerSide Whether the document is a {@link ServerDocument} or local {@link Document}
     * @param viewIndex    The index of the document in the respective store (Server or local)
     *
     * @return Reference to the added Layout
     */
    private ConstraintLayout addDocumentView(boolean isServerSide, int viewIndex) {
        LayoutInflater inflater = LayoutInflater.from(this);

        final DocumentGeneric document = isServerSide
                ? form.serverDocuments.get(viewIndex)
                : form.documents.get(viewIndex);

        int layoutId = R.layout.rc_document_item;
        ConstraintLayout documentItemLayout = (ConstraintLayout) inflater.inflate(layoutId, contentLayout, false);
        documentItemLayout.setId(View.generateViewId());
        contentLayout.addView(documentItemLayout);

        TextView documentDisplayName = documentItemLayout.findViewById(R.id.documentDisplayName);
        ImageView documentDisplayImage = documentItemLayout.findViewById(R.id.documentDisplayImage);
        ImageButton clearDocument = documentItemLayout.findViewById(R.id.clearDocument);
        LinearLayout documentAttributesLayout = documentItemLayout.findViewById(R.id.documentAttributesLayout);

        // Hidden by default and shown further down only for server documents on a first visit.
        clearDocument.setVisibility(View.GONE);

        documentDisplayName.setText(document.title);

        int docIconId = PhoneUtils.getDocumentIconResId(document.getType());

        documentDisplayImage.setImageResource(docIconId);

        // extract document only attributes, some required fields live inside a document but do not live inside a user's profile
        ArrayList<Attribute> documentOnlyAttributes = document.getDocumentOnlyAttributes();
        documentAttributesLayout.removeAllViews();
        if (documentOnlyAttributes.size() == 0) {
            documentAttributesLayout.setVisibility(View.GONE);
        } else {
            for (int attrIdx = 0; attrIdx < documentOnlyAttributes.size(); attrIdx++) {
                Attribute a = documentOnlyAttributes.get(attrIdx);
                // Only proven attributes with a non-empty description get a line; the container
                // stays visible even when every attribute is skipped.
                if (!a.isProven() || a.getDescription() == null || a.getDescription().isEmpty())
                    continue;
                TextView attrText = new TextView(this);
                String text = a.getLabel() + ": " + a.getDescription();
                attrText.setText(text);
                float textSize = 12;
                attrText.setTextSize(textSize);
                attrText.setId(View.generateViewId());
                attrText.setTag(a.getKey());
                documentAttributesLayout.addView(attrText);
            }
        }

        if (isServerSide) {
            if (firstTime) {
                clearDocument.setVisibility(View.VISIBLE);
                // The listener captures the index at render time, which stays valid because every
                // removal rebuilds all cards with fresh indexes.
                clearDocument.setOnClickListener(view -> confirmRemoveDocument(viewIndex, view));
            }
        } else {
            Document document1 = (Document) document;
            // Thumbnails of captured pages appear only on the confirmation screen and only when
            // the document has pages, which also keeps sizeGridToItems from seeing zero pages.
            if (confirmationMode && document1.getPages().size() > 0) {
                GridView gridView = documentItemLayout.findViewById(R.id.gridView);
                gridView.setVisibility(View.VISIBLE);

                ThumbnailAdapter thumbAdapter = new ThumbnailAdapter(this, document1.getPages(), document1.getPageFlags());

                gridView.setAdapter(thumbAdapter);

                // Posted so the sizing runs later on the UI thread, after this setup has returned.
                gridView.post(() -> sizeGridToItems(document1, gridView));
            }
        }
        // Appended to the chain and recorded so removeDocumentViews can detach it on a rebuild.
        cardLayoutHelper.appendItemDefault(documentItemLayout);
        renderedViews.add(documentItemLayout);
        return documentItemLayout;
    }

    /**
     * Checks if a document's attributes proven previously by some other previously proven document
     *
     * @return Whether or not all the document's proven attributes are compatible with the current bundle attributes
     */
    private boolean isCompatibleWithBundles(DocumentGeneric doc) {

        for (int j = 0; j < bundleProperties.size(); j++) {
            BundleProperties properties = bundleProperties.get(j);
            ArrayList<Attribute> docRequiredAttributes = properties.getAttributesInGroup(doc.getType());
            int size = docRequiredAttributes.size();

            for (int k = 0; k < size; k++) {
                Attribute a = docRequiredAttributes.get(k);
                Attribute sA = doc.findAttribute(a.getKey(), null);
                if (sA == null && a.isAddressField()) {
                    // Same addressId fallback for address fields as in linkAttributesToDocuments.
                    sA = doc.findAttribute("addressId", null);
                }
                // Only attributes the document actually carries are compared, and non-address ones
                // only when the profile also holds them; one mismatching description in any
                // property rejects the whole document, e.g. a profile value "A" against a document
                // value "B" returns false.
                if (sA != null && (a.isAddressField() || form.findAttribute(a.getKey()) != null)) {
                    if (!sA.getDescription().equals(a.getDescription()))
                        return false;
                }
            }
        }
        return true;
    }

    /**
     * Sort function used for ordenating the ServerDocuments on the case of having to decided which one to pick
     */
    private int compareDocumentPriority(ServerDocument o1, ServerDocument o2) {
        int count1 = 0, count2 = 0;
        // Determine which document fits the most attributes
        for (int i = 0; i < bundleProperties.size(); i++) {
            BundleProperties p = bundleProperties.get(i);
            // Only properties still waiting for a document count towards a document's score.
            if (p.hasFilterKey()) continue;
            if (p.hasRequiredAttributes(o1, true)) {
                count1++;
            }
            if (p.hasRequiredAttributes(o2, true)) {
                count2++;
            }
        }

        // When they're tied handle further cases
        if (count1 == count2) {
            // On a tie a status 3 document sorts before a status 0 one; any other tie falls
            // through to a difference of 0.
            if (o1.getStatus() == 3 && o2.getStatus() == 0) {
                return -1;
            }
            if (o1.getStatus() == 0 && o2.getStatus() == 3) {
                return 1;
            }
        }
        // The reversed difference sorts higher counts first: o1 fitting 2 open properties and o2
        // fitting 1 gives 1 - 2 = -1, so o1 comes first.
        return count2 - count1;
    }

    /**
     * The removal is persisted before the screen is rebuilt from the shortened list.
     */
    private void removeAndRefresh(int index) {
        removeServerDocument(index);
        rebuildDocumentViews();
    }

    private void confirmRemoveDocument(final int index, View view) {
        // The removal runs only from the dialog's accept action.
        DialogUtilsKt.showOkayCancelMessageWithTitle(this, getString(R.string.remove_previous_uploaded_message), () -> {
            removeAndRefresh(index);
        }, null, getString(R.string.remove_previous_uploaded_title));
    }

    /**
     * Sets the grid's height so every thumbnail row shows without scrolling, using the preview
     * height dimension as each row's height.
     */
    private static void sizeGridToItems(Document doc, GridView gridView) {
        int itemWidth = (int) Math.ceil(PhoneUtils.getDimension(R.dimen.rc_image_preview_height));
        // Ceiling division of pages by columns: 5 pages in 3 columns gives (5 - 1) / 3 + 1 = 2
        // rows, so the height is two rows plus one vertical spacing; it needs at least one page
        // and a positive column count.
        int nRows = (doc.getPages().size() - 1) / gridView.getNumColumns() + 1;

        ViewGroup.LayoutParams gridLayoutParams = gridView.getLayoutParams();
        gridLayoutParams.height = nRows * itemWidth + (nRows - 1) * gridView.getVerticalSpacing();
        gridView.setLayoutParams(gridLayoutParams);
        gridView.requestLayout();
    }

    /**
     * Greys out and fades only the row's direct TextView children to show a completed property.
     */
    private void dimCompletedLayout(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(getResources().getColor(R.color.md_blue_grey_600));
                child.setAlpha(0.6f);
            }
        }
    }

    private void removeServerDocument(int index) {
        form.serverDocuments.remove(index);
        // The form is written to purchase preferences right away, so the removal lasts beyond this
        // screen.
        PrefsRegistry.getPurchasePreferences().setRcForm(form);
    }

    private void addAttributeRows() {
        LayoutInflater inflater = LayoutInflater.from(this);

        // Restarts the chain at the title so the attribute rows come first under the header.
        cardLayoutHelper.setPrevItem(titleView);

        for (int i = 0; i < bundleProperties.size(); i++) {
            BundleProperties properties = bundleProperties.get(i);

            ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.rc_attribute_item, contentLayout, false);
            layout.setId(View.generateViewId());
            contentLayout.addView(layout);

            cardLayoutHelper.appendItemDefault(layout);

            TextView name = layout.findViewById(R.id.fieldName);
            TextView value = layout.findViewById(R.id.fieldValue);
            TextView proven = layout.findViewById(R.id.proven);

            name.setText(properties.title);
            value.setText(properties.getRequiredLabel());

            // A filter key means some document proved this property.
            boolean hasAttributes = properties.hasFilterKey();
            if (hasAttributes) {
                proven.setText(getString(R.string.uploaded));
            } else {
                proven.setText(getString(R.string.need_photo));
            }

            // In confirmation mode every property is proven, so rows keep their normal styling
            // instead of being dimmed.
            if (!confirmationMode) {
                if (hasAttributes) {
                    dimCompletedLayout(layout);
                } else {
                    proven.setTextColor(getResources().getColor(R.color.warningred));
                }
            }

            renderedViews.add(layout);
        }
    }

    private void addPreviousUploadRows() {
        // With no server documents the section title is hidden and no cards are added.
        boolean previouslyUploaded = form.serverDocuments.size() > 0;
        previousUploadTitleView.setVisibility(previouslyUploaded ? View.VISIBLE : View.GONE);
        if (!previouslyUploaded) return;

        cardLayoutHelper.appendItemDefault(previousUploadTitleView);

        for (int i = 0; i < form.serverDocuments.size(); i++) {
            addDocumentView(true, i);
        }
    }

    private void configureHeader() {
        subtitleView = findViewById(R.id.subtitle);
        uploadMoreView = findViewById(R.id.uploadMore);
        previousUploadTitleView = findViewById(R.id.previousUploadTitle);

        // A new chain is created on each init, starting after titleView.
        cardLayoutHelper = new ItemChain(contentLayout, titleView);
        String title = "";

        // The all-keys check must come before the any-key check because a fully covered set also
        // has some keys; only that branch turns on confirmationMode.
        if (noPropertyHasFilterKey()) {
            title = getString(R.string.step, step) + ": " + getString(R.string.summary);
            // Before any document is linked, the button names the next step, step + 1.
            String buttonText = getString(R.string.step, step + 1) + ": " + getString(R.string.upload_proof);
            setMainButtonText(buttonText);

            subtitleView.setVisibility(View.GONE);
            uploadMoreView.setVisibility(View.GONE);
            previousUploadTitleView.setVisibility(View.GONE);
        } else if (allPropertiesHaveFilterKey()) {
            // The confirmation title uses the total step count instead of the current step.
            title = getString(R.string.step, getStepCount()) + ": " + getString(R.string.confirmation);
            String buttonText = getString(R.string.confirm_submit);
            setMainButtonText(buttonText);
            uploadMoreView.setText(R.string.are_you_sure_submit);
            uploadMoreView.setVisibility(View.VISIBLE);
            confirmationMode = true;
        } else if (anyPropertyHasFilterKey()) {
            title = getString(R.string.step, step) + ": " + getString(R.string.your_progress);
            String buttonText = getString(R.string.upload_another);
            setMainButtonText(buttonText);

            subtitleView.setText(R.string.you_uploaded);
            subtitleView.setVisibility(View.VISIBLE);
        }

        setTitle(title);
    }

    private void addUploadedDocumentRows() {
        // documentCount sets how many entries of form.documents get cards, starting from index 0.
        boolean prevSectionExists = documentCount > 0;
        subtitleView.setVisibility(prevSectionExists ? View.VISIBLE : View.GONE);
        if (!prevSectionExists) return;
        cardLayoutHelper.appendItemDefault(subtitleView);

        for (int i = 0; i < documentCount; i++) {
            addDocumentView(false, i);
        }
    }

    private void init() {
        // Reset first because configureHeader only ever sets it to true, and a rebuild can move
        // the screen out of the confirmation state.
        confirmationMode = false;
        // The header must run before the rows: it creates cardLayoutHelper and decides
        // confirmationMode, which both row builders read.
        configureHeader();
        addAttributeRows();

        addPreviousUploadRows();
        addUploadedDocumentRows();

        // Appended last so the message and the main button follow every row.
        cardLayoutHelper
                .appendItem(uploadMoreView, true, false)
                .appendItemDefault(mainButton);
    }

    @Override
    protected void onMainButtonClick() {
        // On the confirmation screen submission goes through a second dialog before onSubmitClick;
        // otherwise the user moves on to choose another document.
        if (confirmationMode) {
            Logger.log("Submitting the bundle");
            DialogUtilsKt.showOkayCancelMessageWithTitle(this, getString(R.string.are_you_very_sure_submit), this::onSubmitClick, null, getString(R.string.confirmation));
        } else {
            startStep(buildStepIntent(RegulatoryComplianceDocumentSelectActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        renderedViews = new ArrayList<>();

        firstTime = getIntent().getBooleanExtra("firstTime", false);
        boolean fromCamera = getIntent().getBooleanExtra("saved", false);
        boolean fixIssues = getIntent().getBooleanExtra("fixIssues", false);

        // May be null when the extra is absent; each call below either skips null or treats it as
        // an empty list.
        ArrayList<ServerDocument> docSupportSummary = getIntent().getParcelableArrayListExtra("documentsSupport");

        if (docSupportSummary != null) {
            // Drops stored server documents whose ids are not in the supplied list.
            removeDocumentsAbsentFrom(form.serverDocuments, docSupportSummary);
        }
        // Existing properties are reused, so filter keys from an earlier step survive.
        if (bundleProperties == null) {
            createBundleProperties();
        }
        if (firstTime) {
            // Existing choices are only pruned; automatic preselection runs only when the form
            // holds no server documents and the screen was not reached from the camera or to fix
            // issues.
            if (fromCamera || fixIssues || form.serverDocuments.size() != 0) {
                removeIncompatibleServerDocuments(form.serverDocuments);
            } else {
                Logger.log("Try to preselect suitable supporting documents.");
                removeIncompatibleServerDocuments(docSupportSummary);
                ArrayList<ServerDocument> attachDocuments = assignDocumentsToBundles(docSupportSummary);
                // The preselected documents replace the form's list and are persisted immediately.
                form.serverDocuments = attachDocuments;
                saveDocuments();
            }
            // Local documents are checked against the same properties and conflicting ones are
            // dropped.
            removeIncompatibleDocuments(form.documents);
        } else {
            // Later visits render one more local document card than before, since
            // addUploadedDocumentRows loops up to documentCount.
            documentCount++;
        }
        // Linking runs after pruning, so filter keys come only from server documents that remain.
        linkAttributesToDocuments();

        init();
    }

    /**
     * Persists the whole form, server documents included, to purchase preferences.
     */
    protected void saveDocuments() {
        PrefsRegistry.getPurchasePreferences().setRcForm(form);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_regulatory_compliance_summary;
    }
}
