/*
 * Offers the user a way to satisfy regulatory requirements for a number purchase, either by
 * registering a new profile for one of the requirement options or by reusing an existing approved
 * bundle. onCreate builds one button per option, hides the content, and starts a chain of calls:
 * end-user infos, then supporting documents, then bundles, each response storing its data and
 * starting the next request. handleBundles then shows the content with buttons for matching
 * approved bundles, or moves to the completion screen when only pending ones exist.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.analytics.ItemChain;

import api.core.ApiException;

import api.sim.ApiClients;

import app.errors.ErrorHandler;

import app.util.StringUtils;

import com.renrino.phoner.numberPurchase.responses.GetBundlesResponse;
import com.renrino.phoner.numberPurchase.responses.GetEndUserInfosResponse;
import com.renrino.phoner.numberPurchase.responses.GetSupportingDocumentsResponse;
import com.renrino.phoner.numberPurchase.model.ServerDocument;
import com.renrino.phoner.numberPurchase.responses.NumberRequirementsResponse;
import com.renrino.phonerengine.PhonerObject;
import com.renrino.textvault.R;

import listeners.ClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class RegulatoryCompliancePickOptionActivity extends RegulatoryComplianceStepActivity {
    private ConstraintLayout buttonContainer;
    private ItemChain optionsController;
    private TextView existingProfilesTitle;
    private TextView registerTitle;
    private Group loadingGroup;
    private Group contentGroup;
    private TextView profileLoadingText;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_regulatory_compliance_pick_option;
    }
    private boolean hasPendingBundle=false;
    /**
     * Holds every bundle returned, unfiltered, so the option screen can pass all of them on; it
     * stays null until the bundles response arrives.
     */
    private ArrayList<GetBundlesResponse.UserBundle> userBundles=null;
    private GetEndUserInfosResponse endUserInfos=null;
    private GetSupportingDocumentsResponse supportingDocuments=null;
    /**
     * Inflates a button into buttonContainer with a fresh view id and its index as tag. Option
     * buttons read that tag back in their click handler; bundle buttons capture their bundle
     * directly instead.
     */
    private ConstraintLayout addOptionButton(int index, String text, ClickListener handler){
        var layout=(ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.rc_register_profile_button,buttonContainer,false);
        layout.setId(View.generateViewId());
        layout.setTag(index);
        buttonContainer.addView(layout);
        TextView textView=layout.findViewById(R.id.buttonText);
        textView.setText(text);
        layout.setOnClickListener(handler);
        return layout;
    }

    /**
     * Keeps bundles for this country and number type whose status is 3, and raises
     * hasPendingBundle when a matching bundle has status 1 or 2. For example, statuses 3, 2 and 0
     * for the same country and type give a list of one and set the flag.
     */
    private ArrayList<GetBundlesResponse.UserBundle> filterBundles(GetBundlesResponse.UserBundle[] bundles){
        var v=new ArrayList<GetBundlesResponse.UserBundle>();
        for (int i=0;i<bundles.length;i++){
            var bundle=bundles[i];
            if (!bundle.country.equals(countryCode)) continue;
            if (bundle.numberType.equals(numberType)&&bundle.status==3)
                v.add(bundle);
            if (bundle.numberType.equals(numberType)&&(bundle.status==2||bundle.status==1)){
                hasPendingBundle=true;
            }
        }
        return v;
    }

    @Override
    protected boolean shouldConfirmExit() {
        return false;
    }
    private void onEndUserInfosError(ApiException x){
        ErrorHandler.handleErrorSimple(this,x);
    }
    /**
     * Third step of the loading chain: stores the supporting documents, then requests bundles, so
     * bundles are handled only after both earlier responses are stored.
     */
    private void loadSupportingDocuments(PhonerObject object){
        RegulatoryCompliancePickOptionActivity _this=this;
        supportingDocuments=new GetSupportingDocumentsResponse(object);
        var vsvc=ErrorHandler.getNumberPurchaseApi();
        vsvc.fetchBundles(this, _this::onBundlesResponse ,_this::onBundlesError);

    }
    /**
     * Second step of the loading chain, reached only after end-user infos load successfully; an
     * error at this step stops the chain, so the content is not shown.
     */
    private void loadEndUserInfos(PhonerObject json){
        RegulatoryCompliancePickOptionActivity _this=this;
        endUserInfos=new GetEndUserInfosResponse(json);
        var api=ApiClients.getUserAccountApi();
        api.getSupportingDocuments(this, _this::loadSupportingDocuments,_this::onSupportingDocumentsError);

    }
    private void onSupportingDocumentsError(ApiException x){
        ErrorHandler.handleErrorSimple(this,x);


    }


    /**
     * Handles the end of the loading chain.
     */
    private void handleBundles(PhonerObject json){
        var response=new GetBundlesResponse(json);
        userBundles=new ArrayList<>();
        Collections.addAll(userBundles,response.userBundles);
        var bundles=filterBundles(response.userBundles);

        // With no approved bundle, a pending one sends the user to the completion screen and
        // leaves the loading view up, otherwise only the option buttons are shown.
        if (bundles.size()==0) {
            if (hasPendingBundle){
                var intent=new Intent(this,RegulatoryComplianceCompleteActivity.class);
                intent.putExtra("pending",true);
                startActivityForResult(intent,1);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
            else  showContent();
            return;
        }
        showContent();
        // Existing-profile buttons are chained after existingProfilesTitle, which onCreate placed
        // after the loading text.
        optionsController.setPrevItem(existingProfilesTitle);
        existingProfilesTitle.setVisibility(View.VISIBLE);
        for (int i=0;i<bundles.size();i++){
            var bundle=bundles.get(i);
            // createDate is read as epoch milliseconds; a non-numeric value makes Long.parseLong
            // throw.
            var date = new Date(Long.parseLong(bundle.createDate));
            var endUserName= StringUtils.capitalizeFirst(bundle.endUserInfo.userType);
            var createdAtDate=StringUtils.formatDateTimeDefault(date);
            String message=getString(R.string.created_at,createdAtDate);
            var handler=new ClickListener(){
                @Override
                public void handleClick(View v){
                    var target=new Intent(RegulatoryCompliancePickOptionActivity.this,CreateNumberStorePage.class);
                    target.putExtra("numberToPurchase",numberToPurchase);
                    target.putExtra("bundleId",bundle.bundleId);
                    target.putExtra("addressId",bundle.addressId);
                    target.putExtra("numberType",numberType);
                    target.putExtra("countryCode",countryCode);
                    target.putExtra("numberFeatures",numberFeatures);
                    startActivityForResult(target,1);
                    slideForward();
                }
            };
            String desc=bundle.description;
            // Label has three parts: the description, the capitalized user type with "Profile",
            // and the formatted creation date.
            ConstraintLayout item=addOptionButton(i,desc+"\n" +endUserName+" Profile ("+message+")",handler);
            this.optionsController.appendItemDefault(item);

        }

    }

    private void onBundlesResponse(PhonerObject x){
        handleBundles(x);
    }
    /**
     * Shows the option buttons even though bundles failed, so the user can still register a new
     * profile.
     */
    private void onBundlesError(ApiException x){
        ErrorHandler.handleErrorSimple(this,x);
        showContent();
    }
    /**
     * showContent is called only from handleBundles and onBundlesError, both reached after
     * endUserInfos and supportingDocuments are set, so option clicks find those fields filled.
     */
    private void showContent(){
        loadingGroup.setVisibility(View.GONE);
        contentGroup.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RegulatoryCompliancePickOptionActivity _this=this;
        buttonContainer=findViewById(R.id.constraintLayout);


        existingProfilesTitle=(TextView)findViewById(R.id.existingProfilesTitle);
        registerTitle=(TextView)findViewById(R.id.registerTitle);
        loadingGroup=(Group) findViewById(R.id.loadingGroup);
        profileLoadingText=(TextView)findViewById(R.id.profileLoadingText);
        contentGroup=(Group) findViewById(R.id.contentGroup);
        var options=_this.numberRequirements.options.items;
        // the content group also has to cover the option buttons added below
        int[] cref=contentGroup.getReferencedIds();
        // Room for the existing referenced ids plus one slot per option, e.g. 3 existing ids and 2
        // options give 5 slots, with option ids in slots 3 and 4.
        int[] newref=new int[cref.length+options.length];
        for (int i=0;i<cref.length;i++) newref[i]=cref[i];

        optionsController=new ItemChain(buttonContainer,registerTitle);
        for (int i=0;i<options.length;i++){
            String name=options[i].name.toLowerCase();
            // Picks the article from the lowercased name, e.g. "individual" gives "an individual"
            // and "business" gives "a business".
            String prefix = name.matches("^[aeiou].*") ? "an " : "a " ;
            final int idx=i;
            final ClickListener handler=new ClickListener() {
                @Override
                public void handleClick(View v){
                    Intent target=buildStepIntent(RegulatoryComplianceEnterFieldsActivity.class);
                    // The index comes from the tag set in addOptionButton, which equals the loop
                    // index of this option.
                    int idx=(int)v.getTag();
                    target.putExtra("option",options[idx]);
                    // Passes the full bundle list, not the filtered one.
                    target.putParcelableArrayListExtra("bundles",RegulatoryCompliancePickOptionActivity.this.userBundles);
                    target.putExtra("endUserInfos",RegulatoryCompliancePickOptionActivity.this.endUserInfos);
                    var supportingDocumentsArr=new ArrayList<ServerDocument>();
                    Collections.addAll(supportingDocumentsArr,RegulatoryCompliancePickOptionActivity.this.supportingDocuments.documents);
                    target.putParcelableArrayListExtra("documentsSupport",supportingDocumentsArr);
                    _this.startStep(target);
                }
            };
            ConstraintLayout child=addOptionButton(i,_this.getString(R.string.rc_register_option_descr,prefix+name),handler);
            this.optionsController.appendItemDefault(child);
            newref[cref.length+idx]=child.getId();
        }
        contentGroup.setReferencedIds(newref);
        // Invisible rather than gone, so the grouped views still take part in layout while loading
        // is shown.
        contentGroup.setVisibility(View.INVISIBLE);
        (this.optionsController.appendItem(profileLoadingText,false,false)).appendItemDefault(existingProfilesTitle);
        existingProfilesTitle.setVisibility(View.GONE);
        var api=ApiClients.getUserAccountApi();
        // Starts the sequential loading chain; its first error is reported and stops the later
        // requests.
        api.getEndUserInfos(this, _this::loadEndUserInfos,_this::onEndUserInfosError);
        var vsvc=ErrorHandler.getNumberPurchaseApi();
        // Its response and error are both discarded, and nothing on this screen waits for it.
        vsvc.fetchAll(this, RegulatoryCompliancePickOptionActivity::ignoreResponse,RegulatoryCompliancePickOptionActivity::ignoreError);

    }

    /**
     * Empty callbacks used to discard the results of fetchAll.
     */
    private static void ignoreResponse(PhonerObject x){

    }
    private static void ignoreError(ApiException x){

    }
}
