/*
 * Shows a list of document types and returns the one the user picks. The list, the current type
 * and the recommended types come from intent extras and go to a DocumentListAdapter, which is
 * given this activity as its callback. onCountrySelected puts the choice in the "documentType"
 * result extra, sets RESULT_OK, finishes and slides back.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fields.DocumentListAdapter;

import com.renrino.textvault.R;

import listeners.CountrySelectCallback;

import java.util.ArrayList;

/**
 * Activity used to select a document type; the chosen type is returned as the activity result.
 */
public class ChangeDocumentTypeActivity extends RegulatoryComplianceStepActivity implements CountrySelectCallback {

    /**
     * Replaced in initViews by the "documentType" extra, which is null when the caller did not
     * supply it.
     */
    private String documentType = "";
    private TextView titleView;
    private RecyclerView recyclerView;
    private DocumentListAdapter adapter;
    private String[] recommendedDocumentTypes;

    private void initViews() {
        titleView = findViewById(R.id.mainTitle);
        titleView.setText(R.string.select_doc);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Raw list read from the "documents" extra and passed to the adapter unchanged; it is null
        // if the extra is missing.
        ArrayList availTypes = getIntent().getParcelableArrayListExtra("documents");
        documentType = getIntent().getStringExtra("documentType");
        recommendedDocumentTypes = getIntent().getStringArrayExtra("recommendedDocumentType"); //Recommended document types

        adapter = new DocumentListAdapter(availTypes, this, documentType, recommendedDocumentTypes);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCountrySelected(String... numbers) {
        // An empty or missing selection leaves the screen open and sets no result.
        if (numbers == null || numbers.length == 0) return;

        Intent data = new Intent();
        // Only the first value is returned; any further values are ignored.
        data.putExtra("documentType", numbers[0]);
        setResult(RESULT_OK, data);
        finish();
        slideBackward();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by back sets no result, so the caller receives RESULT_CANCELED.
        slideBackward();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_document;
    }

    @Override
    protected boolean showCancelButton() {
        return false;
    }
}
