/*
 * Submits a number-purchase profile in three stages: get an end-user id, upload any proof
 * documents, then add the bundle and open the completion step. The id is either reused or created
 * from the form's non-address attributes. Uploads report back through callbacks that all funnel
 * into onUploadComplete, which counts them in completedUploads. The bundle is added only once
 * every new document has answered and all have succeeded. When uploads or adding the bundle fail,
 * the progress dialog is dismissed and cleanup deletes an end-user record created here and the
 * newly uploaded documents, keeping the form's server documents.
 */
package app.fields;

import android.app.Dialog;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.errors.ErrorHandler;
import app.prefs.PrefsRegistry;
import app.util.CountryUtils;
import app.util.FileStorage;
import app.util.ImageUtils;
import util.DialogUtilsKt;

import api.core.ApiException;
import api.sim.ApiClients;

import logging.Logger;

import com.renrino.phoner.numberPurchase.model.Attribute;
import com.renrino.phoner.numberPurchase.model.Document;
import com.renrino.phoner.numberPurchase.responses.GetBundlesResponse;
import com.renrino.phoner.numberPurchase.ui.NumberPurchaseFlowActivity;
import com.renrino.phoner.numberPurchase.ui.RegulatoryComplianceCompleteActivity;
import com.renrino.phonerengine.PhonerObject;
import com.renrino.textvault.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

abstract public class BundleSubmitActivity extends NumberPurchaseFlowActivity
{
	/**
	 * Counts finished upload callbacks, success or failure; reset before each upload batch.
	 */
	private int             completedUploads;
	/**
	 * True when submission reuses the end-user id already present, which stops cleanup from
	 * deleting it.
	 */
	private boolean         usingEndUserId;
	private Dialog          progressDialog;

	public BundleSubmitActivity()
	{
		super();
		completedUploads = 0;
		usingEndUserId = false;
	}

	@Override
	protected void onStop()
	{
		// Dismissed here so the loading dialog does not stay attached once the activity is
		// stopped.
		if (progressDialog != null && progressDialog.isShowing())
			{ progressDialog.dismiss(); }

		super.onStop();
	}

	private void uploadRotatedImages()
	{
		for (int i = 0; i < form.documents.size(); i++)
		{
			final Document doc = form.documents.get(i);

			if (doc.getPages() == null) { continue; }

			if (doc.getPages().size() == 0) { continue; }

			for (int p = 0; p < doc.getPages().size(); ++p)
			{
				final String page = doc.getPages().get(p);
				final int angle = doc.getPageFlag(p);

				// Only pages with a nonzero rotation flag are rewritten; unrotated pages are left
				// on disk as they are.
				if (angle != 0)
				{
					Logger.debug("Saving the rotated images to disk.");
					ImageUtils.rotateImage(page, angle, 2000, true);
				}
			}
		}
	}

	/**
	 * Scans the saved user bundles for this country and takes the integer after the last space of
	 * each description, returning one more than the largest. For example, descriptions ending in 2
	 * and 5 give suffix 6. Descriptions whose last word is not a number are skipped, and no match
	 * gives 1.
	 */
	public String nextProfileName()
	{
		final String countryName = CountryUtils.getCountryNameFromCode(countryCode);
		final String name = countryName + " Profile ";
		final PhonerObject prefsE = PrefsRegistry.getPurchasePreferences().getUserBundles();
		final GetBundlesResponse bundlesResponse = new GetBundlesResponse(prefsE);
		int num = 0;

		for (int i = 0; i < bundlesResponse.userBundles.length; i++)
		{
			final GetBundlesResponse.UserBundle userBundle = bundlesResponse.userBundles[i];

			if (userBundle.country.equals(countryCode))
			{
				int index = userBundle.description.lastIndexOf(" ");

				if (index != -1)
				{
					// The substring starts at the space itself, so it is trimmed before parsing.
					String sub = userBundle.description.substring(index);
					sub = sub.trim();

					try
					{
						int val = Integer.parseInt(sub);

						if (val > num)
							{ num = val; }
					}
					catch (NumberFormatException e)
					{
						// do nothing.
					}
				}
			}
		}

		return name + (num + 1);
	}

	private void uploadDocuments(String endUserId)
	{
		// Starts with the ids of documents already on the server, so a full success ends with one
		// id per server document plus one per new document.
		final List<String> ids = new ArrayList<String>();

		for (int i = 0; i < form.serverDocuments.size(); i++)
		{
			ids.add(form.serverDocuments.get(i).getDocumentId());
		}

		// With no new documents there is nothing to wait for, so the bundle is added straight
		// away.
		if (form.documents.size() == 0)
		{
			addBundle(endUserId, ids);
			return;
		}

		completedUploads = 0;

		for (int i = 0; i < form.documents.size(); i++)
		{
			final Document doc = form.documents.get(i);
			// A document with null pages is still uploaded, with an empty file array, rather than
			// skipped.
			final File[] files = new File[doc.getPages() == null ? 0 : doc.getPages().size()];

			for (int p = 0; p < files.length; ++p)
			{
				final String page = doc.getPages().get(p);
				files[p] = new File(page);
			}

			final List<Attribute> proven = new ArrayList<>();

			for (int a = 0; a < doc.getAttributes().size(); ++a)
			{
				final Attribute attr = doc.getAttributes().get(a);

				if (attr.isProven())
					{ proven.add(attr); }
			}

			ErrorHandler.getNumberPurchaseApi().uploadDocument(this, doc.title, doc.getType(), proven, files, "image/jpeg", result -> onDocumentUploaded(ids, endUserId, result), error -> onDocumentUploadFailed(endUserId, ids, error));
		}
	}

	private void submitBundle()
	{
		final String profileName = nextProfileName();
		final List<Attribute> withoutAddress = new ArrayList<>();

		for (int i = 0; i < form.attributes.size(); i++)
		{
			final Attribute attribute = form.attributes.get(i);

			if (!attribute.isAddressField())
				{ withoutAddress.add(attribute); }
		}

		ErrorHandler.getNumberPurchaseApi().updateAttributes(this, profileName, selectedOption.value, withoutAddress, result -> onEndUserCreated(result), error -> onEndUserFailed(error));
	}

	private void onEndUserCreated(PhonerObject result)
	{
		final String endUserId = result.getString("endUserId", "");
		onEndUserId(endUserId);
	}

	private void onDocumentUploaded(List<String> ids, String endUserId, PhonerObject result)
	{
		final String id = result.getString("documentId", "");
		ids.add(id);
		onUploadComplete(endUserId, ids);
	}

	private void onDocumentUploadFailed(String endUserId, List<String> ids, ApiException error)
	{
		// A failed upload still counts toward completion, so the batch can finish and clean up
		// even when some uploads fail.
		onUploadComplete(endUserId, ids);
		ErrorHandler.handleErrorMessage(this, numberToPurchase, error);
	}

	private void onEndUserFailed(ApiException error)
	{
		ErrorHandler.handleErrorMessage(this, numberToPurchase, error);
		// No uploads have started at this stage, so only the error is shown and the dialog closed.
		progressDialog.dismiss();
	}

	private void onEndUserId(String endUserId)
	{
		Logger.debug(endUserId);

		// Without required proof the bundle is added with a null id list, which cleanup treats as
		// nothing uploaded.
		if (requiresProof())
			{ processDocuments(endUserId); }
		else
			{ addBundle(endUserId, null); }
	}

	private void addRemainingBundles(final String endUserId, List<String> bundles)
	{
		// The end-user record is deleted only if this submission created it and its id starts with
		// "eui". An id reused from onSubmitClick is kept.
		if (!usingEndUserId && (endUserId != null && !endUserId.isEmpty()) && endUserId.startsWith("eui"))
			{ ApiClients.getUserAccountApi().deleteEndUserInfo(this, endUserId, result -> ignoreSuccess(result), error -> ignoreFailure(error)); }

		final List<String> alreadyAdded = new ArrayList<>();

		for (int a = 0; a < form.serverDocuments.size(); ++a)
		{
			alreadyAdded.add(form.serverDocuments.get(a).getDocumentId());
		}

		// No documents were uploaded when no proof was required.
		if (bundles == null) { return; }

		// Mutates the caller's list so only ids of documents uploaded in this submission remain;
		// each of those is then deleted, with results ignored.
		bundles.removeAll(alreadyAdded);

		for (int b = 0; b < bundles.size(); ++b)
		{
			final String bundle = bundles.get(b);
			ApiClients.getUserAccountApi().deleteSupportingDocument(this, bundle, result -> ignoreAddSuccess(result), error -> ignoreAddFailure(error));
		}
	}

	private void onAddBundleFailed(String endUserId, List<String> ids, ApiException error)
	{
		ErrorHandler.handleErrorSimple(this, error);
		Logger.debug("Failed adding bundle.");
		addRemainingBundles(endUserId, ids);
		progressDialog.dismiss();
	}

	private static void ignoreSuccess(PhonerObject result)
	{
	}

	private static void ignoreFailure(ApiException error)
	{
	}

	private static void ignoreAddSuccess(PhonerObject result)
	{
	}

	private static void ignoreAddFailure(ApiException error)
	{
	}

	private void compressOversizedImages()
	{
		// Do image compression
		int totalSize = 0;

		for (int i = 0; i < form.documents.size(); i++)
		{
			final Document doc = form.documents.get(i);

			if (doc.getPages() == null) { continue; }

			if (doc.getPages().size() == 0) { continue; }

			for (int p = 0; p < doc.getPages().size(); ++p)
			{
				final String page = doc.getPages().get(p);
				totalSize += FileStorage.getFileSize(page);
			}
		}

		// The summed page sizes are divided by 5000. Above 1, every page is recompressed with 200
		// divided by that ratio; for example, a total of 10000 gives ratio 2.0 and passes 100.
		final float overshootPercent = totalSize / 5000f;
		Logger.debug("Total file size: %s", totalSize);

		if (overshootPercent > 1.0f)
		{
			Logger.debug("Overshoot Percent: %s", overshootPercent);
			int newReq = (int) (200 / overshootPercent);

			for (int i = 0; i < form.documents.size(); i++)
			{
				final Document doc = form.documents.get(i);

				if (doc.getPages() == null) { continue; }

				for (int p = 0; p < doc.getPages().size(); ++p)
				{
					final String page = doc.getPages().get(p);
					ImageUtils.compressImage(page, 2000, newReq);
				}
			}
		}
	}

	private void processDocuments(String endUserId)
	{
		// Rotation and compression rewrite the page files by path before uploadDocuments builds
		// File objects from the same paths.
		uploadRotatedImages();
		compressOversizedImages();
		uploadDocuments(endUserId);
	}

	private void addBundle(final String endUserId, final List<String> ids)
	{
		final String profileName = nextProfileName();
		final String idList = form.getPrimaryAttributeValue();
		ApiClients.getUserAccountApi().addBundle(this, profileName, endUserId, numberToPurchase, idList, countryCode, numberType, ids, result -> openCompleteActivity(result), error -> onAddBundleFailed(endUserId, ids, error));
	}

	// Called after each document upload finishes, successful or not.
	private void onUploadComplete(String endUserId, List<String> ids)
	{
		completedUploads++;
		// Each success adds one id, so ids reaches this count only if every upload succeeded. With
		// 2 server documents and 3 new ones, one failure leaves 4 ids against 5 and triggers
		// cleanup instead.
		final int maxAdds = form.documents.size() + form.serverDocuments.size();

		// Acts only on the callback that completes the batch; earlier callbacks just increment the
		// counter.
		if (completedUploads == form.documents.size())
		{
			if (ids.size() == maxAdds)
				{ addBundle(endUserId, ids); }
			else
			{
				progressDialog.dismiss();
				addRemainingBundles(endUserId, ids);
			}
		}
	}

	private void openCompleteActivity(PhonerObject result)
	{
		startStep(buildStepIntent(RegulatoryComplianceCompleteActivity.class));
	}

	public void onSubmitClick()
	{
		progressDialog = DialogUtilsKt.showLoadingDialogWithTextRes(this, R.string.submitting);

		Logger.debug("Submitting for Review.");
		Analytics.logEvent(AnalyticsEvent.BUY_NUMBER_ID_SUBMIT_TAP, Analytics.buildPhonerProperties());

		// endUserId comes from the parent flow. When it is nonempty no new end user is created,
		// and onEndUserId goes straight to documents or the bundle.
		usingEndUserId = !endUserId.isEmpty();

		if (usingEndUserId)
		{
			// This will add the bundle.
			onEndUserId(endUserId);
		}
		else
			{ submitBundle(); }
	}
}
