/*
 * Runs the upload step for one compliance document: its extra attribute fields, up to five page
 * photos and a checkbox for each bundle property. On creation it builds the fields and checkboxes
 * from the document it was given, then stores that document in the form at documentCount.
 * applyFieldState copies the checkbox and field state into the document and its bundle properties.
 * The next button is enabled only with at least one page and one checked box; it validates the
 * fields and opens the summary step.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;

import app.analytics.ItemChain;

import com.renrino.phoner.numberPurchase.model.Attribute;
import com.renrino.phoner.numberPurchase.model.BundleProperties;
import com.renrino.phoner.numberPurchase.model.Document;
import com.renrino.textvault.R;

import app.activity.RemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.fields.FormField;
import app.fields.StringField;

import app.picker.FieldType;

import app.util.ImageUtils;
import util.DialogUtilsKt;

import listeners.ClickListener;

public class RegulatoryComplianceDocumentAttachmentActivity extends DocumentPhotoActivity {

    private TextView noteView;
    private Button addButton;
    private LinearLayout fieldLayout;
    private ConstraintLayout attributesLayout;
    /**
     * Created only when some attribute gets a field, so null means the layout stays hidden and
     * validation is skipped.
     */
    private List<FormField> attributeFields;
    /**
     * Maps a bundle title to the fields whose keys that bundle holds for this document type; one
     * field may appear under several titles.
     */
    private HashMap<String,List<FormField>> fieldsByTag;
    /**
     * Five slots, matched by index to the proofImage and group views.
     */
    private ImageView imageViews[];
    private View imageContainers[];
    /**
     * Index of the last shown page, not a count: three pages give 2, and none gives -1.
     */
    private int imageCount = 0;
    private List<CheckBox> fieldCheckBoxes;
    /**
     * Set once the user agrees to discard later documents, so further taps toggle freely; onResume
     * clears it.
     */
    private boolean suppressDiscardPrompt = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_regulatory_compliance_doc_attach;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the discard prompt each time the screen comes back.
        suppressDiscardPrompt = false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        document = getIntent().getParcelableExtra("documentCurrent");
        setTitle(getString(R.string.step, step) + ": " + getString(R.string.upload_proof_continued));

        LayoutInflater inflater = LayoutInflater.from(this);
		String remoteNote = RemoteConfig.getString("attachmentInstruction");
		// An empty remote value falls back to the bundled instruction; either one is rendered as
		// legacy HTML.
		if (remoteNote.isEmpty()) {
            remoteNote = getString(R.string.upload_doc_front_back_latest_copy);
		}
        noteView = findViewById(R.id.extraNote);
        noteView.setText(HtmlCompat.fromHtml(remoteNote, HtmlCompat.FROM_HTML_MODE_LEGACY));


        attributesLayout = findViewById(R.id.documentAttributesLayout);
        ItemChain chain = new ItemChain(attributesLayout, null);
        ArrayList<Attribute> attributes = document.getAttributes();
        if (attributes != null && attributes.size() > 0) {
            for (int i = 0; i < attributes.size(); i++) {
                Attribute attr = attributes.get(i);

                // Address attributes get no field here, and neither does any key the form already
                // holds.
                if (attr.getType().equals("Address"))
                    continue;

                if(form.findAttribute(attr.getKey()) != null)
                    continue;



                // The first attribute that gets a field creates the list and shows the layout.
                if (attributeFields == null) {
                    attributeFields = new ArrayList<>();
                    attributesLayout.setVisibility(View.VISIBLE);
                }

                attr.setDocumentOnly(true);
                FormField inp = FormField.createFromTypeName(attr.getType(), inflater, attributesLayout, attr.getKey(), attr.getLabel(), attr.getDescription(), null);
                chain.appendItemDefault(inp.getContainer());

                // Only string fields report edits, so only they re-check the next button while the
                // user types.
                if (inp.getType() == FieldType.STRING) {
                    StringField str = (StringField) inp;
                    str.setChangeListener(() -> {
                        refreshNextButton();
                    });
                }

                attributeFields.add(inp);

            }
        }

        int imageIds[] = new int[] {R.id.proofImage1, R.id.proofImage2, R.id.proofImage3, R.id.proofImage4, R.id.proofImage5};
        int imageGroups[] = new int[] {R.id.group1, R.id.group2, R.id.group3, R.id.group4, R.id.group5};
        List<String> imageList = document.getPages();
        // Slots past the page list stay hidden.
        imageCount = imageList.size() - 1;
        imageViews = new ImageView[5];
        imageContainers = new View[5];
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = findViewById(imageIds[i]);
            imageContainers[i] = findViewById(imageGroups[i]);
            if (i < imageList.size()) {
                String path = imageList.get(i);
                // Each page loads with its stored flag, which the rotate handler raises by 90 per
                // tap, at size 280.
                ImageUtils.loadImage(imageViews[i], path, document.getPageFlag(i), 280);
                imageContainers[i].setVisibility(View.VISIBLE);
            } else {
                imageContainers[i].setVisibility(View.GONE);
            }
        }

        addButton = findViewById(R.id.addAnotherButton);
        addButton.setOnClickListener(new ClickListener() {
            @Override
            public void handleClick(View v) {
                showSourceChooser();
            }
        });


        fieldLayout = findViewById(R.id.linearLayout);
        final ArrayList<BundleProperties> bundles = document.getBundles();
        fieldCheckBoxes = new ArrayList<>();
        for(int i = 0; i < bundles.size(); i++) {
            BundleProperties prop = bundles.get(i);
            String tag = prop.title;
            // A field is listed under this bundle when prop.hasAttribute matches both the document
            // type and the field key.
            if (attributeFields != null && attributeFields.size() > 0) {
                for (int j = 0; j < attributeFields.size(); j++) {
                    FormField inp = attributeFields.get(j);
                    if (prop.hasAttribute(document.getType(), inp.getFieldKey())) {
                        if (fieldsByTag == null)
                            fieldsByTag = new HashMap<>();
                        List<FormField> list;
                        if (fieldsByTag.containsKey(tag)) {
                            list = fieldsByTag.get(tag);
                        } else {
                            list = new ArrayList<>();
                            fieldsByTag.put(tag, list);
                        }

                        list.add(inp);
                    }
                }
            }

            ConstraintLayout cl = (ConstraintLayout) inflater.inflate(R.layout.rc_field_checkbox, fieldLayout, false);
            // Both the row and the checkbox are tagged with the bundle title, which
            // applyFieldState uses to look up the property again.
            cl.setId(View.generateViewId());
            cl.setTag(tag);
            CheckBox cb = cl.findViewById(R.id.fieldCheckbox);
            cb.setTag(tag);
            cb.setText(prop.title);

            // The starting checked state comes from the document's bundle filter for this title.
            boolean checked = document.hasBundleFilter(prop.title);
            cb.setChecked(checked);
            cb.setOnCheckedChangeListener((v, isChecked) -> {onFieldChecked(v, isChecked); });
            // The touch listener runs before the checkbox toggles, so a change can be held back
            // while later documents exist.
            cb.setOnTouchListener((v, event) -> { return onFieldTouch(cb, v, event); });


            fieldLayout.addView(cl);
            fieldCheckBoxes.add(cb);

        }
        // Replaces any entry at documentCount, so the set keeps one document per step index.
        if (form.hasDocument(documentCount)) {
            form.documents.remove(documentCount);
        }
        form.documents.add(documentCount, document);

        refreshNextButton();
    }

    private boolean onFieldTouch(CheckBox field, View v, MotionEvent event) {
        // With no document after this one, or once the user has agreed, the touch goes to the
        // checkbox as usual.
        if (!form.hasDocument(documentCount + 1) || suppressDiscardPrompt) {
            return false;
        }
        // Consuming the up event stops the toggle; discardFutureDocs flips the box itself only if
        // the user confirms.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            DialogUtilsKt.showOkayCancelMessage(this, getString(R.string.discard_future_docs_checkbox), () -> discardFutureDocs(field), null);
            return true;
        }
        return false;
    }

    private void onFieldChecked(CompoundButton v, boolean isChecked) {
        refreshNextButton();
    }

    private void refreshNextButton() {
        // Needs at least one page (imageCount 0 or more) and at least one checked box;
        // applyFieldState also writes the state on every call.
        boolean enabled = imageCount >= 0;
        boolean fieldsSelected = applyFieldState();
        mainButton.setEnabled(fieldsSelected && enabled);
        mainButton.refreshDrawableState();
    }

    private void discardFutureDocs(CheckBox field) {
        // Removes every document after this step, then flips the box the prompt held back.
        int nextIndex = documentCount + 1;
        removeDocumentsFrom(nextIndex);
        field.setChecked(!field.isChecked());
        suppressDiscardPrompt = true;
    }

    private boolean applyFieldState() {
        boolean selected = false;
        for (int i = 0; i < fieldCheckBoxes.size(); i++) {
            CheckBox field = fieldCheckBoxes.get(i);
            String bundleName = field.getTag().toString();
            BundleProperties prop = findPropertyById(bundleName);
            if (prop == null) {
                continue;
            }
            boolean checked = field.isChecked();
            // A checked box filters the property to this document type and marks each attribute in
            // that group as proven; unchecking clears the filter with an empty key.
            prop.setFilterKey(checked ? document.getType() : "");
            document.setBundleSelected(bundleName, checked);

            ArrayList<Attribute> attrs = prop.getAttributesInGroup(document.getType());
            for (int j = 0; j < attrs.size(); j++) {
                document.setAttributeProven(attrs.get(j).getKey(), checked);
            }
            if (fieldsByTag != null) {
                String tag = (String) field.getTag();
                if (fieldsByTag.containsKey(tag)) {
                    List<FormField> fields = fieldsByTag.get(tag);
                    if (fields != null) {
                        for (int j = 0; j < fields.size(); j++) {
                            FormField inp = fields.get(j);
                            // Fields of an unchecked bundle may stay empty and get empty text;
                            // checked ones write the entered text as value and description to both
                            // the document and the property's matching attribute.
                            inp.setAllowEmpty(!checked);
                            String text = checked ? inp.getInputText() : "";
                            document.setAttributeDescription(inp.getFieldKey(), text);
                            document.setAttributeValue(inp.getFieldKey(), text);

                            Attribute attr = prop.getAttribute(document.getType(), inp.getFieldKey());
                            if (attr != null) {
                                attr.setValue(text);
                                attr.setDescription(text);
                            }
                        }
                    }
                }
            }
            if (checked) {
                selected = true;
            }
        }
        return selected;

    }

    public void onImageDelete(View view) {
        // View tags are 1-based, so tag "1" maps to slot 0.
        int imageNum = Integer.parseInt(view.getTag().toString()) - 1;
        if (imageNum >= imageViews.length) {
            return;
        }
        removeImage(imageNum);
    }

    private void removeImage(int imageNum) {
        if (imageNum >= imageViews.length) {
            return;
        }
        if (imageNum >= document.getPages().size()) {
            return;
        }
        // The page file is taken from the document and deleted, then later images shift one slot
        // left: with pages in slots 0 to 2 and slot 0 deleted, slots 0 and 1 take the images from
        // 1 and 2, and slot 2 is hidden.
        deletePhotoFile(document.removePage(imageNum));
        if (imageNum < imageCount) {
            for (int i = imageNum; i < imageCount; i++) {
                Drawable next = imageViews[i + 1].getDrawable();
                imageViews[i].setImageDrawable(next);
            }
        }
        imageContainers[imageCount].setVisibility(View.GONE);


        imageCount--;
        // An imageCount below five means a slot is free again, so the add button returns.
        if (imageCount < imageViews.length) {
            addButton.setVisibility(View.VISIBLE);
        }
        refreshNextButton();
    }

    private int nextImageIndex() {
        // The slot after the last shown page; 0 when there are none.
        return imageCount + 1;
    }


    public void onImageRotate(View view) {
        int imageNum = Integer.parseInt(view.getTag().toString()) - 1;
        if (imageNum >= imageViews.length) {
            return;
        }

        String path = document.getPage(imageNum);
        int flag = document.getPageFlag(imageNum);
        // Each tap adds 90 to the page flag before reloading with it; the fade up from 0.3 alpha
        // makes the change visible.
        int nextFlag = flag + 90;
        document.setPageFlag(imageNum, nextFlag);
        ImageUtils.loadImage(imageViews[imageNum], path, document.getPageFlag(imageNum), 280);

        imageViews[imageNum].setAlpha(0.3f);
        imageViews[imageNum].animate()
                .alpha(1.0f)
                .setDuration(100);
        refreshNextButton();
    }

    private void addImage(String path) {
        int imageNum = nextImageIndex();
        if (imageNum >= imageViews.length) {
            return;
        }
        ImageUtils.loadImage(imageViews[imageNum], path, document.getPageFlag(imageNum), 280);
        imageContainers[imageNum].setVisibility(View.VISIBLE);

        imageCount++;
        // Filling slot 4, the last one, hides the add button.
        if (imageNum == imageViews.length - 1) {
            addButton.setVisibility(View.GONE);
        }
        refreshNextButton();
    }

    @Override
    protected void onMainButtonClick() {
        if (attributeFields != null) {
            boolean complete = true;
            // top keeps the container position of the first invalid field, so the view can scroll
            // there after the dialog closes.
            int top = -1;
            for (int i = 0; i < attributeFields.size(); i++) {
                FormField inp = attributeFields.get(i);
                boolean valid = inp.isValid();
                inp.setErrorVisible(!valid);
                if (complete && !valid) {
                    top = inp.getContainer().getTop();
                    complete = false;
                }
            }
            if (!complete) {
                final int idx = top;
                DialogUtilsKt.showMessageResDialog(this, R.string.fill_up_all_field, () -> scrollToField(idx));

                return;
            }
        }
        // State is written once more so the summary step sees the final checkbox and field values.
        applyFieldState();
        startStep(buildStepIntent(RegulatoryComplianceSummaryActivity.class));
    }

    private void scrollToField(int top) {
        scrollView.smoothScrollTo(0, top);
    }

    @Override
    protected void resizePhoto(int flags) {
        super.resizePhoto(flags);

        // The new page is appended with the given flags, then shown in the next free slot.
        document.addPage(photoPath);
        document.setPageFlag(document.getPages().size() - 1, flags);

        addImage(photoPath);
    }
}
