/*
 * Turns vCard text or a content Uri into contact data, then either returns it as a new RawContact
 * or merges it into an existing contact and writes that contact back. startImport stores the
 * context, resolver, target contact and mode in static fields and builds an ImportRequest through
 * constructImportRequest. That first pass parses the input only to count entries and to estimate
 * type, charset and version. runInternal then parses again with a VCardEntryConstructor that feeds
 * the one shared VCardEntryCommitter. bindCombineContact or createdVcardStringToContact later
 * reads the committer's map of parsed lists. All state is static, so startImport must run before
 * any method that reads mResolver or committer, and each import replaces the state of the one
 * before.
 */
package com.chinamobile.icloud.im.vcard;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.model.EmailKind;
import com.chinamobile.icloud.im.sync.model.EventKind;
import com.chinamobile.icloud.im.sync.model.ImKind;
import com.chinamobile.icloud.im.sync.model.NoteKind;
import com.chinamobile.icloud.im.sync.model.OrganizationKind;
import com.chinamobile.icloud.im.sync.model.PhoneKind;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.model.SipAddressKind;
import com.chinamobile.icloud.im.sync.model.StructuredPostalKind;
import com.chinamobile.icloud.im.sync.model.WebsiteKind;
import com.chinamobile.icloud.im.sync.platform.BatchOperation;
import com.chinamobile.icloud.im.sync.platform.ContactOperations;
import com.chinamobile.icloud.im.vcard.exception.VCardException;
import com.chinamobile.icloud.im.vcard.exception.VCardNestedException;
import com.chinamobile.icloud.im.vcard.exception.VCardNotSupportedException;
import com.chinamobile.icloud.im.vcard.exception.VCardVersionException;
import com.chinamobile.icloud.im.vcard.impl.ImportRequest;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so only one import runs at a time. The fields below carry state from
 * startImport through runInternal to the callers that read the result.
 */
public class ReadVCardAndAddContacts {
	static final String LOG_TAG = "LOGIN";
	/**
	 * Version codes stored in ImportRequest.vcardVersion. constructImportRequest only produces V21
	 * or V30, and runInternal turns AUTO_DETECT into trying 2.1 and then 3.0.
	 */
	static final int VCARD_VERSION_AUTO_DETECT = 0;
	static final int VCARD_VERSION_V21 = 1;
	static final int VCARD_VERSION_V30 = 2;

	private static Uri localUri = Uri.parse("file://" + Environment.getExternalStorageDirectory().toString() + "/" + "Downloads"+"/"+"test111.vcf");

	/**
	 * Return codes of startImport: NO_RESOURCE when there is neither text nor Uri, FALSE when
	 * building or processing the request throws, and SUCCESSED otherwise.
	 */
	private static int NO_RESOURCE = 1;
	private static int FALSE = -1;
	private static int SUCCESSED = 0;


	/**
	 * Set by startImport from the given context. constructImportRequest and runInternal open Uri
	 * input through it, so startImport must have run first.
	 */
	static ContentResolver mResolver;
	/**
	 * Holds the parser of the most recent pass and is replaced on every parse attempt.
	 */
	private static VCardParser mVCardParser;
	/**
	 * Created by the first startImport and reused by every later import. Its map holds the lists
	 * parsed from the last vCard and is the only link from parsing to the RawContact builders.
	 */
	private static VCardEntryCommitter committer;

	/**
	 * Mode of the current import, copied into VCardContactsManager.READ_VCARD_CREAT_CONTACT_STRING
	 * before parsing. False selects the merge-and-update branch in runInternal.
	 */
	private static boolean isInsertDatabase;
	/**
	 * Null until bindCombineContact runs in the current import; after that it is the merged
	 * contact that runInternal writes back.
	 */
	private static RawContact combinContact;
	/**
	 * Contact to merge the parsed data into. When it is null, runInternal merges and updates
	 * nothing.
	 */
	private static RawContact selectContact;
	private static Context mContext;

	private static Hashtable<String, String> mContactsHash;



	// Merges the vCard data into the given contact, which then becomes the contact to update.
	public static RawContact bindCombineContact(
			Map<String, List<?>> contactDataMap, RawContact combinContact) {
		// The parameter shadows the static field, so every edit below goes to the caller's
		// contact. The new RawContact assigned here is replaced by that contact at the end.
		ReadVCardAndAddContacts.combinContact = new RawContact();
		// Each key maps to a list filled by the committer. A missing key yields null, and that
		// section keeps only what the contact already has.
		List<VCardEntry.NameData> names = (List<VCardEntry.NameData>) contactDataMap
				.get("names");
		List<VCardEntry.NicknameData> nicknames = (List<VCardEntry.NicknameData>) contactDataMap
				.get("nicknames");
		List<VCardEntry.PhoneData> phonesDataList = (List<VCardEntry.PhoneData>) contactDataMap
				.get("phones");
		List<VCardEntry.EmailData> emailDataList = (List<VCardEntry.EmailData>) contactDataMap
				.get("emails");
		List<VCardEntry.PostalData> postalData = (List<VCardEntry.PostalData>) contactDataMap
				.get("postals");
		List<VCardEntry.OrganizationData> organizationData = (List<VCardEntry.OrganizationData>) contactDataMap
				.get("organizations");
		List<VCardEntry.ImData> imData = (List<VCardEntry.ImData>) contactDataMap
				.get("ims");
		List<VCardEntry.WebsiteData> websiteData = (List<VCardEntry.WebsiteData>) contactDataMap
				.get("websites");
		List<VCardEntry.SipData> sipData = (List<VCardEntry.SipData>) contactDataMap
				.get("sips");
		List<VCardEntry.NoteData> noteData = (List<VCardEntry.NoteData>) contactDataMap
				.get("notes");
		List<VCardEntry.BirthdayData> eventsData = (List<VCardEntry.BirthdayData>) contactDataMap
				.get("birthday");

		// A name part overwrites the contact's part only when the vCard value is non-null. The
		// display name joins the parts with no separator in the order prefix, family, given,
		// suffix, middle, so family "Li" and given "Lei" give "LiLei". If every part is null, the
		// formatted name is used instead. If that is empty as well, the display name stays as it
		// was. With several names, the last one wins for each part it sets.
		if (names != null) {
			for (int i = 0; i < names.size(); i++) {
				VCardEntry.NameData name = names.get(i);
				String displayName = "";
				String selectDispayName = "";
				if (name.getPrefix() != null) {
					combinContact.getStructuredName().setPrefix(name.getPrefix());
					displayName = displayName + name.getPrefix();
					if (!TextUtils.isEmpty( combinContact.getStructuredName().getPrefix())) {
						selectDispayName = selectDispayName
								+ combinContact.getStructuredName().getPrefix();
					}
				}
				if (name.getFamily() != null) {
					combinContact.getStructuredName().setFamilyName(name.getFamily());
					displayName = displayName + name.getFamily();
					if (!TextUtils.isEmpty( combinContact.getStructuredName().getFamilyName())) {
						selectDispayName = selectDispayName
								+ combinContact.getStructuredName().getFamilyName();
					}
				}
				if (name.getGiven() != null) {
					combinContact.getStructuredName().setGivenName(name.getGiven());
					displayName = displayName + name.getGiven();
					if (!TextUtils.isEmpty(combinContact.getStructuredName().getGivenName())) {
						selectDispayName = selectDispayName
								+ combinContact.getStructuredName().getGivenName();
					}
				}
				if (name.getSuffix() != null) {
					combinContact.getStructuredName().setSuffix(name.getSuffix());
					displayName = displayName + name.getSuffix();
					if (!TextUtils.isEmpty(combinContact.getStructuredName().getSuffix())) {
						selectDispayName = selectDispayName
								+ combinContact.getStructuredName().getSuffix();
					}
				}
				// Unlike the other parts, an empty middle name is skipped as well. A non-null
				// empty prefix or family name would still overwrite the existing value with an
				// empty string.
				if (name.getMiddle() != null
						&& !TextUtils.isEmpty(name.getMiddle())) {
					combinContact.getStructuredName().setMiddleName(name.getMiddle());
					displayName = displayName + name.getMiddle();
					if (!TextUtils.isEmpty(combinContact.getStructuredName()
							.getMiddleName())) {
						selectDispayName = selectDispayName
								+ combinContact.getStructuredName().getMiddleName();
					}
				}

				if (!TextUtils.isEmpty(displayName)) {
					combinContact.getStructuredName().setDisplayName(displayName);
				} else if (!TextUtils.isEmpty(name.getFormatted())) {
					combinContact.getStructuredName().setDisplayName(name.getFormatted());
				}
			}
		}
		// Each non-null nickname overwrites the previous one, so only the last one is kept.
		if (nicknames != null) {
			for (int i = 0; i < nicknames.size(); i++) {
				VCardEntry.NicknameData nicknameData = nicknames.get(i);
				if (nicknameData.getNickname() != null) {
					combinContact.getStructuredName().setNickName(nicknameData.getNickname());
				}
			}

		}

		// Existing phones are copied first and the vCard phones are appended after them. No
		// numbers are compared here, so a number already on the contact is added again. Every list
		// section below follows the same copy-then-append pattern.
		List<PhoneKind> phoneKinds = new ArrayList<PhoneKind>();
		for (PhoneKind phoneKind : combinContact.getPhones()) {
			phoneKinds.add(phoneKind);
		}
		if (phonesDataList != null) {
			for (int i = 0; i < phonesDataList.size(); i++) {
				VCardEntry.PhoneData phoneData = phonesDataList.get(i);
				PhoneKind phoneKind = new PhoneKind();
				phoneKind.setNumber(phoneData.getNumber());
				phoneKind.setType(phoneData.getType());
				phoneKinds.add(phoneKind);
			}
		}
		combinContact.setPhones(phoneKinds);

		List<EmailKind> emailKinds = new ArrayList<EmailKind>();
		for (EmailKind emailKind : combinContact.getEmails()) {
			emailKinds.add(emailKind);
		}
		if (emailDataList != null) {
			for (int i = 0; i < emailDataList.size(); i++) {
				VCardEntry.EmailData emailData = emailDataList.get(i);
				EmailKind emailKind = new EmailKind();
				emailKind.setType(emailData.getType());
				emailKind.setAddress(emailData.getAddress());
				emailKinds.add(emailKind);
			}
		}
		combinContact.setEmails(emailKinds);
		// Only type, country, street, PO box, label and region are taken from each postal entry.
		List<StructuredPostalKind> structuredPostalKinds = new ArrayList<StructuredPostalKind>();
		for (StructuredPostalKind structuredPostalKind : combinContact
				.getStructuredPostals()) {
			structuredPostalKinds.add(structuredPostalKind);
		}
		if (postalData != null) {
			for (int i = 0; i < postalData.size(); i++) {
				VCardEntry.PostalData postal = postalData.get(i);
				StructuredPostalKind structuredPostalKind = new StructuredPostalKind();
				structuredPostalKind.setType(postal.getType());
				structuredPostalKind.setCountry(postal.getCountry());
				structuredPostalKind.setStreet(postal.getStreet());
				structuredPostalKind.setPobox(postal.getPobox());
				structuredPostalKind.setLabel(postal.getLabel());
				structuredPostalKind.setRegion(postal.getRegion());
				structuredPostalKinds.add(structuredPostalKind);
			}
		}
		combinContact.setStructuredPostals(structuredPostalKinds);

		List<OrganizationKind> organizationKinds = new ArrayList<OrganizationKind>();
		for (OrganizationKind organizationKind : combinContact.getOrganizations()) {
			organizationKinds.add(organizationKind);
		}
		if (organizationData != null) {
			for (int i = 0; i < organizationData.size(); i++) {
				VCardEntry.OrganizationData organization = organizationData.get(i);
				OrganizationKind organizationKind = new OrganizationKind();
				organizationKind.setType(organization.getType());
				organizationKind.setCompany(organization.getOrganizationName());
				organizationKind.setDepartment(organization.getDepartmentName());
				organizationKind.setLabel(organization.getEntryLabel().name());
				organizationKind.setPhoneticName(organization.getPhoneticName());
				organizationKind.setTitle(organization.getTitle());
				organizationKinds.add(organizationKind);
			}

		}
		combinContact.setOrganizations(organizationKinds);

		List<ImKind> imKinds = new ArrayList<ImKind>();
		for (ImKind imKind : combinContact.getIms()) {
			imKinds.add(imKind);
		}
		if (imData != null) {
			for (int i = 0; i < imData.size(); i++) {
				VCardEntry.ImData im = imData.get(i);
				ImKind imKind = new ImKind();
				imKind.setType(im.getType());
				imKind.setProtocol(im.getProtocol());
				imKind.setValue(im.getAddress());
				imKinds.add(imKind);
			}
		}
		combinContact.setIms(imKinds);
		// Only the URL value is copied for websites; no type is set.
		List<WebsiteKind> websiteKinds = new ArrayList<WebsiteKind>();
		for (WebsiteKind websiteKind : combinContact.getWebsites()) {
			websiteKinds.add(websiteKind);
		}
		if (websiteData != null) {
			for (int i = 0; i < websiteData.size(); i++) {
				VCardEntry.WebsiteData website = websiteData.get(i);
				WebsiteKind websiteKind = new WebsiteKind();
				websiteKind.setValue(website.getWebsite());
				websiteKinds.add(websiteKind);
			}

		}
		combinContact.setWebsites(websiteKinds);

		List<SipAddressKind> sipAddressKinds = new ArrayList<SipAddressKind>();
		for (SipAddressKind sipAddress : combinContact.getSipAddress()) {
			sipAddressKinds.add(sipAddress);
		}
		if (sipData != null) {
			for (int i = 0; i < sipData.size(); i++) {
				VCardEntry.SipData sip = sipData.get(i);
				SipAddressKind sipAddressKind = new SipAddressKind();
				sipAddressKind.setType(sip.getType());
				sipAddressKind.setAddress(sip.getAddress());
				sipAddressKinds.add(sipAddressKind);
			}

		}
		combinContact.setSipAddress(sipAddressKinds);

		List<NoteKind> noteKinds = new ArrayList<NoteKind>();
		for (NoteKind noteKind : combinContact.getNotes()) {
			noteKinds.add(noteKind);
		}
		if (noteData != null) {
			for (int i = 0; i < noteData.size(); i++) {
				VCardEntry.NoteData note = noteData.get(i);
				NoteKind noteKind = new NoteKind();
				noteKind.setNote(note.getNote());
				noteKinds.add(noteKind);
			}
		}
		combinContact.setNotes(noteKinds);
		List<EventKind> eventKinds = new ArrayList<EventKind>();
		for (EventKind eventKind : combinContact.getEvents()) {
			eventKinds.add(eventKind);
		}
		// Birthday entries that are null or have an empty date are skipped. The rest become
		// events, with the birthday as the start date.
		if (eventsData != null && eventsData.size() > 0) {
			for (int i = 0; i < eventsData.size(); i++) {
				if (eventsData.get(i) != null
						&& !TextUtils.isEmpty(eventsData.get(i).getBirthday())) {
					EventKind eventKind = new EventKind();
					eventKind.setStartDate(eventsData.get(i).getBirthday());
					eventKind.setType(eventsData.get(i).getType());
					eventKinds.add(eventKind);
				}
			}
		}
		combinContact.setEvents(eventKinds);
		// Points the static field at the merged contact so runInternal can find it after this
		// method returns.
		ReadVCardAndAddContacts.combinContact = combinContact;
		return ReadVCardAndAddContacts.combinContact;
	}

	/**
	 * Makes a probe pass that only fills a VCardEntryCounter and a VCardSourceDetector, then packs
	 * their results into an ImportRequest; no contact data from this pass is kept. Byte data takes
	 * precedence over the Uri, and Uri input needs the mResolver set by startImport.
	 */
	public static ImportRequest constructImportRequest(final Context context,
			final byte[] data, final Uri uri, String displayName) throws VCardException, FileNotFoundException {
		VCardEntryCounter counter = null;
		VCardSourceDetector detector = null;
		boolean shouldUseV30 = false;
		InputStream is;
		// Only VCardNestedException is handled here. Other VCard and IO exceptions reach the
		// caller.
		try {
			if (data != null) {
				is = new ByteArrayInputStream(data);
			} else {
				is = mResolver.openInputStream(uri);
			}

			// The 2.1 parser is tried first, and both interpreters receive the same parse events.
			mVCardParser = new VCardParser_V21();
			try {
				counter = new VCardEntryCounter();
				detector = new VCardSourceDetector();
				mVCardParser.addInterpreter(counter);
				mVCardParser.addInterpreter(detector);
				mVCardParser.parse(is);
				shouldUseV30 = false;
			} catch (VCardVersionException e1) {
				// Not parseable as vCard 2.1; retry with the 3.0 parser.
				try {
					// The stream is reopened because the failed pass has already read from it.
					is.close();
				} catch (IOException e) {
				}

				if (data != null) {
					is = new ByteArrayInputStream(data);
				} else {
					is = mResolver.openInputStream(uri);
				}

				mVCardParser = new VCardParser_V30();
				System.out.println("mVcardParser" + mVCardParser);
				try {
					counter = new VCardEntryCounter();
					detector = new VCardSourceDetector();
					mVCardParser.addInterpreter(counter);
					mVCardParser.addInterpreter(detector);
					mVCardParser.parse(is);
					shouldUseV30 = true;
				} catch (VCardVersionException e2) {
					// Failing under both 2.1 and 3.0 ends the request with a VCardException, which
					// startImport turns into FALSE.
					throw new VCardException("vCard with unspported version.");
				}
			} finally {
				// Closes whichever stream is current, which is the reopened one after a retry.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (VCardNestedException e) {
			// A nested vCard ends the probe early but still yields a request marked as 2.1. It is
			// built from what the counter and detector saw before the exception; both were created
			// before parsing began, so they are not null.
			Log.e(LOG_TAG,
					"Nested Exception is found (it may be false-positive).");
			shouldUseV30 = false;

		}

		// Maps to VCARD_VERSION_V30 or VCARD_VERSION_V21 and never to AUTO_DETECT. A version error
		// under 2.1 followed by success under 3.0 gives 2; success on the first pass gives 1.
		final int vcardVersion = (shouldUseV30 ? 2 : 1);
		return new ImportRequest(null, data, uri, displayName,
				detector.getEstimatedType(), detector.getEstimatedCharset(),
				vcardVersion, counter.getCount());
	}

	/**
	 * Runs each request in list order. An exception from runInternal stops the loop and reaches
	 * startImport.
	 */
	private static void createdImportProcessor(List<ImportRequest> importRequestList) {
		for (int i = 0; i < importRequestList.size(); i ++) {
			runInternal(importRequestList.get(i));
		}
	}

	/**
	 * Parses the text without writing to the contacts database and builds a new RawContact from
	 * the committer's map. startImport gets no target contact and createContact false, so
	 * runInternal takes the merge branch, finds no selectContact and updates nothing; only the map
	 * is filled. Returns null if startImport does not report SUCCESSED.
	 */
	public static RawContact createdVcardStringToContact(Context context, String vCardString) {
		RawContact rawContact =new RawContact();

		if (startImport(context,vCardString,null, null, false) != SUCCESSED) {
			return null;
		}
		if (committer != null) {
			if (committer.getMap() != null) {
				Map<String, List<?>> map = committer.getMap();
				List<VCardEntry.NameData> names = (List<VCardEntry.NameData>) map.get("names");
				List<VCardEntry.NicknameData> nicknames = (List<VCardEntry.NicknameData>) map.get("nicknames");
				List<VCardEntry.PhoneData> phonesDataList = (List<VCardEntry.PhoneData>) map.get("phones");
				List<VCardEntry.EmailData> emailDataList = (List<VCardEntry.EmailData>) map.get("emails");
				List<VCardEntry.PostalData> postalData = (List<VCardEntry.PostalData>) map.get("postals");
				List<VCardEntry.OrganizationData> organizationData = (List<VCardEntry.OrganizationData>) map.get("organizations");
				List<VCardEntry.ImData> imData = (List<VCardEntry.ImData>) map.get("ims");
				List<VCardEntry.WebsiteData> websiteData = (List<VCardEntry.WebsiteData>) map.get("websites");
				List<VCardEntry.SipData> sipData = (List<VCardEntry.SipData>) map.get("sips");
				List<VCardEntry.NoteData> noteData = (List<VCardEntry.NoteData>) map.get("notes");
				List<VCardEntry.BirthdayData> eventsData = (List<VCardEntry.BirthdayData>) map.get("birthday");
				// Each list is set on the contact only inside the null check for its key, so
				// sections missing from the vCard keep the RawContact's defaults.
				List<PhoneKind> phoneKinds = new ArrayList<PhoneKind>();
				List<EmailKind> emailKinds = new ArrayList<EmailKind>();
				List<StructuredPostalKind> structuredPostalKinds = new ArrayList<StructuredPostalKind>();
				List<OrganizationKind> organizationKinds = new ArrayList<OrganizationKind>();
				List<ImKind> imKinds = new ArrayList<ImKind>();
				List<WebsiteKind> websiteKinds = new ArrayList<WebsiteKind>();
				List<SipAddressKind> sipAddressKinds = new ArrayList<SipAddressKind>();
				List<NoteKind> noteKinds = new ArrayList<NoteKind>();
				List<EventKind> eventKinds = new ArrayList<EventKind>();

				// Name parts are handled as in bindCombineContact, but the display name order here
				// is prefix, family, middle, suffix, given. For example, prefix null, family
				// "Wang", middle "" and given "Fang" give "WangFang", because the empty middle
				// name is skipped.
				if (names != null) {
					for (int i = 0; i < names.size(); i++) {
						VCardEntry.NameData name = names.get(i);
						String displayName = "";
						if (name.getPrefix() != null) {
							rawContact.getStructuredName().setPrefix(name.getPrefix());

							displayName = displayName + name.getPrefix();
						}
						if (name.getFamily() != null) {
							rawContact.getStructuredName().setFamilyName(name.getFamily());

							displayName = displayName + name.getFamily();

						}
						if (name.getMiddle() != null
								&& !TextUtils.isEmpty(name.getMiddle())) {
							rawContact.getStructuredName().setMiddleName(name.getMiddle());

							displayName = displayName + name.getMiddle();

						}
						if (name.getSuffix() != null) {
							rawContact.getStructuredName().setSuffix(name.getSuffix());

							displayName = displayName + name.getSuffix();

						}
						if (name.getGiven() != null) {
							rawContact.getStructuredName().setGivenName(name.getGiven());

							displayName = displayName + name.getGiven();

						}

						if (!TextUtils.isEmpty(displayName)) {
							rawContact.getStructuredName().setDisplayName(displayName);
						} else if (!TextUtils.isEmpty(name.getFormatted())) {
							rawContact.getStructuredName().setDisplayName(name.getFormatted());
						}
					}
				}
				if (nicknames != null) {
					for (int i = 0; i < nicknames.size(); i++) {
						VCardEntry.NicknameData nicknameData = nicknames.get(i);
						if (nicknameData.getNickname() != null) {
							rawContact.getStructuredName().setNickName(nicknameData.getNickname());
						}
					}

				}

				// Phones with an empty number are dropped. If every number is empty, the contact
				// still gets an empty phone list.
				if (phonesDataList != null) {
					for (int i = 0; i < phonesDataList.size(); i++) {
						VCardEntry.PhoneData phoneData = phonesDataList.get(i);
						if (!TextUtils.isEmpty(phoneData.getNumber())) {
							PhoneKind phoneKind = new PhoneKind();
							phoneKind.setNumber(phoneData.getNumber());
							phoneKind.setType(phoneData.getType());
							phoneKinds.add(phoneKind);
						}
					}
					rawContact.setPhones(phoneKinds);
				}

				// Emails with an empty address are dropped. An empty email list from the vCard
				// leaves the contact's emails unset.
				if (emailDataList != null && emailDataList.size() > 0) {
					for (int i = 0; i < emailDataList.size(); i++) {
						VCardEntry.EmailData emailData = emailDataList.get(i);
						if (!TextUtils.isEmpty(emailData.getAddress())) {
							EmailKind emailKind = new EmailKind();
							emailKind.setType(emailData.getType());
							emailKind.setAddress(emailData.getAddress());
							emailKinds.add(emailKind);
						}
					}
					rawContact.setEmails(emailKinds);
				}

				if (postalData != null) {
					for (int i = 0; i < postalData.size(); i++) {
						VCardEntry.PostalData postal = postalData.get(i);
						StructuredPostalKind structuredPostalKind = new StructuredPostalKind();
						structuredPostalKind.setType(postal.getType());
						structuredPostalKind.setCountry(postal.getCountry());
						structuredPostalKind.setStreet(postal.getStreet());
						structuredPostalKind.setPobox(postal.getPobox());
						structuredPostalKind.setLabel(postal.getLabel());
						structuredPostalKind.setRegion(postal.getRegion());
						structuredPostalKinds.add(structuredPostalKind);
					}
					rawContact.setStructuredPostals(structuredPostalKinds);
				}

				if (organizationData != null) {
					for (int i = 0; i < organizationData.size(); i++) {
						VCardEntry.OrganizationData organization = organizationData.get(i);
						// An organization is kept only when it has a title or a company name; a
						// department alone is not enough.
						if (organization != null
								&& (!TextUtils.isEmpty(organization.getTitle()) || !TextUtils
										.isEmpty(organization.getOrganizationName()))) {
							OrganizationKind organizationKind = new OrganizationKind();
							organizationKind.setType(organization.getType());
							organizationKind.setCompany(organization.getOrganizationName());
							organizationKind.setDepartment(organization.getDepartmentName());
							organizationKind.setLabel(organization.getEntryLabel().name());
							organizationKind.setPhoneticName(organization.getPhoneticName());
							organizationKind.setTitle(organization.getTitle());
							organizationKinds.add(organizationKind);
						}

					}
					rawContact.setOrganizations(organizationKinds);
				}

				// IMs, websites, SIP addresses and notes are copied without any emptiness check.
				if (imData != null) {
					for (int i = 0; i < imData.size(); i++) {
						VCardEntry.ImData im = imData.get(i);
						ImKind imKind = new ImKind();
						imKind.setType(im.getType());
						imKind.setProtocol(im.getProtocol());
						imKind.setValue(im.getAddress());
						imKinds.add(imKind);
					}
					rawContact.setIms(imKinds);
				}

				if (websiteData != null) {
					for (int i = 0; i < websiteData.size(); i++) {
						VCardEntry.WebsiteData website = websiteData.get(i);
						WebsiteKind websiteKind = new WebsiteKind();
						websiteKind.setValue(website.getWebsite());
						websiteKinds.add(websiteKind);
					}
					rawContact.setWebsites(websiteKinds);
				}

				if (sipData != null) {
					for (int i = 0; i < sipData.size(); i++) {
						VCardEntry.SipData sip = sipData.get(i);
						SipAddressKind sipAddressKind = new SipAddressKind();
						sipAddressKind.setType(sip.getType());
						sipAddressKind.setAddress(sip.getAddress());
						sipAddressKinds.add(sipAddressKind);
					}
					rawContact.setSipAddress(sipAddressKinds);
				}

				if (noteData != null) {
					for (int i = 0; i < noteData.size(); i++) {
						VCardEntry.NoteData note = noteData.get(i);
						NoteKind noteKind = new NoteKind();
						noteKind.setNote(note.getNote());
						noteKinds.add(noteKind);
					}
					rawContact.setNotes(noteKinds);
				}

				// Birthdays follow the same rule as in bindCombineContact: null entries and empty
				// dates are skipped.
				if (eventsData != null && eventsData.size() > 0) {
					for (int i = 0; i < eventsData.size(); i++) {
						if (eventsData.get(i) != null	&& !TextUtils.isEmpty(eventsData.get(i).getBirthday())) {
							EventKind eventKind = new EventKind();
							eventKind.setStartDate(eventsData.get(i).getBirthday());
							eventKind.setType(eventsData.get(i).getType());
							eventKinds.add(eventKind);
						}
					}
					rawContact.setEvents(eventKinds);
				}

			}
		} else {
			rawContact = null;
		}
		return rawContact;

	}


	private static void loadContacts() {
		List<RawContact> rawContactList = ContactAccessor.getInstance()
				.loadInitContactsDatas(mResolver, null);
		if (mContactsHash == null)
			mContactsHash = new Hashtable<String, String>();
		for (RawContact con : rawContactList) {

			String contactkey = con.getStructuredName().getDisplayName()
					+ String.format("%d", con.getPhoneHashCode());
			Log.e("VCardService", "" + contactkey);
			if (!mContactsHash.containsKey(contactkey)) {
				mContactsHash.put(contactkey, "");
			}
		}
		if (rawContactList != null)
			rawContactList.clear();
	}


	/**
	 * Entry point for both paths. Text wins over the Uri when both are given, and NO_RESOURCE is
	 * returned when the text is empty and the Uri is null. SUCCESSED means the request was built
	 * and processing threw nothing; parse errors inside readOneVCard are only logged there.
	 */
	public static int startImport(Context context, String vcardstr,Uri uri, RawContact rawContact, boolean createContact) {

		List<ImportRequest> importRequestList = new ArrayList<ImportRequest>();
		mContext = context;
		mResolver = mContext.getContentResolver();
		// The committer is created on the first call only and is then shared by every later
		// import.
		if (committer == null) {
			committer = new VCardEntryCommitter(mResolver);
		}
		isInsertDatabase = createContact;
		selectContact = rawContact;
		// Cleared so that runInternal updates a contact only if bindCombineContact runs in this
		// import.
		combinContact = null;
		try {
			ImportRequest request = null;
			if (!TextUtils.isEmpty(vcardstr)) {
				// Leading and trailing whitespace is trimmed before parsing; spaces inside the
				// text, including those that start folded lines, are kept.
				vcardstr = vcardstr.trim();
				// getBytes uses the platform default charset, and the probe's detector estimates
				// the charset from those bytes. "ddd" becomes the request's display name.
				request = constructImportRequest(context, vcardstr.getBytes(), null, "ddd");
			} else if (uri != null) {
				request = constructImportRequest(context, null, uri,
						"ddd");
			}
			else {
				return NO_RESOURCE;
			}
			importRequestList.add(request);
		} catch (IOException e) {
			e.printStackTrace();
			return FALSE;
		} catch (VCardException e) {
			e.printStackTrace();
			return FALSE;
		}
		// Any exception from processing becomes FALSE, and nothing is logged.
		try {
			createdImportProcessor(importRequestList);
		} catch(Exception e) {
			return FALSE;
		}
		return SUCCESSED;
	}

	/**
	 * Second, full parse of one request: the VCardEntryConstructor passes entries to the shared
	 * committer, whose map then feeds the merge step. AUTO_DETECT expands to trying 2.1 and then
	 * 3.0; any other version is tried alone.
	 */
	private static void runInternal(ImportRequest request) {
		InputStream is = null;
		final int[] possibleVCardVersions;
		if (request.vcardVersion == VCARD_VERSION_AUTO_DETECT) {
			possibleVCardVersions = new int[] { VCARD_VERSION_V21,
					VCARD_VERSION_V30 };
		} else {
			possibleVCardVersions = new int[] { request.vcardVersion };
		}
		final Uri uri = request.uri;
		final Account account = request.account;
		final int vcardType = request.estimatedVCardType;
		final String charset = request.estimatedCharset;
		final int entryCount = request.entryCount;
		final VCardEntryConstructor builder = new VCardEntryConstructor(
				vcardType, account, charset);
		// The committer is reused across imports, so its cached contact is set to null before it
		// is attached to this builder.
		committer.setCacheContact(null);
		builder.addEntryHandler(committer);
		try {
			// Here the Uri is checked before the byte data, the reverse of constructImportRequest.
			// Requests built by startImport carry only one of the two.
			if (uri != null) {
				Log.e(LOG_TAG, "start importing one vCard (Uri: " + uri + ")");
				is = mResolver.openInputStream(uri);
			} else if (request.data != null) {
				Log.e(LOG_TAG, "start importing one vCard (byte[])");
				is = new ByteArrayInputStream(request.data);
			}


			// The static flag is set before parsing and read again right after it to choose the
			// branch.
			VCardContactsManager.READ_VCARD_CREAT_CONTACT_STRING = isInsertDatabase;
			if (is != null) {
				readOneVCard(is, vcardType, charset, builder,possibleVCardVersions);
			}
			if (!VCardContactsManager.READ_VCARD_CREAT_CONTACT_STRING) {
				// Merging needs both parsed data and a target contact. Without a target, nothing
				// is merged or updated.
				if (committer.getMap() != null && selectContact != null) {
					Log.e(LOG_TAG, "committer.getMap()!=null");
					bindCombineContact(committer.getMap(), selectContact);
				}
				// Non-null only when bindCombineContact ran in this import. The merged contact is
				// then written through one batch operation.
				if (combinContact != null) {
					BatchOperation batchOperation = new BatchOperation( mContext, mResolver);
					ContactOperations.updateContact(mContext, combinContact,batchOperation);
					batchOperation.execute();
				}
			}

		} catch (IOException e) {
		} finally {
			// An IOException from opening the Uri skips the merge. Any stream that was opened is
			// still closed here.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Tries each version in order with a new parser, stops at the first parse that completes, and
	 * returns whether one did. Version errors are logged only on the last attempt; other VCard and
	 * IO errors are logged and the loop moves on.
	 */
	private static boolean readOneVCard(InputStream is, int vcardType,
										String charset, VCardInterpreter builder,
										int possibleVCardVersions[])  {
		boolean successful = false;
		final int length = possibleVCardVersions.length;
		for (int i = 0; i < length; i++) {
			final int vcardVersion = possibleVCardVersions[i];
			try {

				// On a later attempt the builder is cleared so entries from the failed attempt are
				// not kept.
				if (i > 0 && (builder instanceof VCardEntryConstructor)) {
					((VCardEntryConstructor) builder).clear();
				}

				// Parser creation is serialized on the VCardParser class, but the parse itself
				// runs outside the lock.
				synchronized (VCardParser.class) {
					mVCardParser = (vcardVersion == VCARD_VERSION_V30 ? new VCardParser_V30(vcardType)
							: new VCardParser_V21(vcardType));
				}
				mVCardParser.parse(is, builder);
				successful = true;
				break;
			} catch (IOException e) {
				Log.e(LOG_TAG, "IOException was emitted: " + e.getMessage());
			} catch (VCardNestedException e) {
				Log.e(LOG_TAG, "Nested Exception is found.");
			} catch (VCardNotSupportedException e) {
				Log.e(LOG_TAG, e.toString());
			} catch (VCardVersionException e) {
				if (i == length - 1) {
					Log.e(LOG_TAG,
							"Appropriate version for this vCard is not found.");
				}
			} catch (VCardException e) {
				Log.e(LOG_TAG, e.toString());
			} finally {
				// The stream is closed after every attempt, including the successful one, since
				// the finally block also runs on break.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return successful;
	}
}
