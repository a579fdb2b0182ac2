/*
 * Writes contacts into the Android contacts provider and manages contact groups by title.
 * AddAddress creates one raw contact through initValues, then adds name, phone, company, photo and
 * group-membership data rows that all point at mRawContactId, skipping any part passed as null.
 * Every write reuses the single mValues row: it fills it, inserts it and clears it, so calls must
 * not interleave across threads. Groups and existing phone numbers are found by scanning provider
 * query results in Java.
 */
package prinovan.PrinovanLibrary.Library;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.ByteArrayOutputStream;

public class AddressBookMng
{
	/**
	 * Sentinel returned by GetGroupId and GetAddressId when no row matches.
	 */
	private static long NOT_FOUND = -1;
	
	private Context mContext;
	/**
	 * Scratch row shared by every insert; each method leaves it empty so the next one starts
	 * clean.
	 */
	private ContentValues mValues = new ContentValues();
	/**
	 * ID of the raw contact created by the latest initValues call; every data row written by
	 * AddAddress links to it.
	 */
	private long mRawContactId = 0; 
	
	public AddressBookMng(Context context)
	{
		this.mContext = context;
	}
	
	public void AddAddress(String name, String phoneNum, String company, Bitmap image, String group)
	{
		// 이미 작성한 사람은 중복을 허용 하지 않음.
		if(GetAddressId(phoneNum) != NOT_FOUND) return;
				
		// initValues has to run first because it creates the raw contact whose ID the following
		// data rows reference.
		this.initValues();
		this.InsertName(name);
		this.InsertPhoneNumber(phoneNum);
		this.InsertCompany(company);
		this.InsertPhoto((image));
		this.SetGroup(group);
	}
	
	public void DeleteGroup(String title)
	{
		if (title == null) return;
		
		// Only a visible, undeleted group can be found here, so any other group with this title is
		// left alone.
		long idGroup = this.GetGroupId(title);
		if (idGroup == NOT_FOUND) return;

		mContext.getContentResolver().delete(ContactsContract.Groups.CONTENT_URI, ContactsContract.Groups._ID + "=" + idGroup, null);
	}

	/**
	 * Nothing is written when a visible group with this title already exists. It builds its row in
	 * the shared mValues.
	 */
	public void InsertGroup(String title)
	{
		long idGroup = this.GetGroupId(title);
		if (idGroup != NOT_FOUND) return;
		if (title == null) return;
		
		mValues.put(ContactsContract.Groups.TITLE, title);
		// DELETED 0 and GROUP_VISIBLE 1 are what GetGroupId filters on, so the new group is found
		// right after this insert, which SetGroup relies on.
		mValues.put(ContactsContract.Groups.DELETED, 0);
		mValues.put(ContactsContract.Groups.SHOULD_SYNC, 1);
		mValues.put(ContactsContract.Groups.GROUP_VISIBLE, 1);
		
		mContext.getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, mValues);
		
		mValues.clear();
	}
	
	private void initValues()
	{
		mValues =  new ContentValues();
		
		mValues.put(ContactsContract.RawContacts.CONTACT_ID, 0);
		// Disabled aggregation keeps the provider from merging this raw contact into another
		// contact.
		mValues.put(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED);

		Uri rawContractUri = mContext.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, mValues);
		mRawContactId = ContentUris.parseId(rawContractUri);
		
		mValues.clear();
	}
	
	private void SetGroup(String title)
	{
		if (title == null) return;
		
		long idGroup = this.GetGroupId(title);
		if (idGroup == NOT_FOUND)
			this.InsertGroup(title);
		// InsertGroup returns no ID, so the group is looked up again by title after it is created.
		idGroup = this.GetGroupId(title);
		
		mValues.put(ContactsContract.Data.RAW_CONTACT_ID, mRawContactId);
		mValues.put(ContactsContract.CommonDataKinds.GroupMembership.DATA1, idGroup);
		mValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
		mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, mValues);
		
		mValues.clear();
	}
	
	private void InsertPhoneNumber(String number)
	{
		if (number == null) return;
		
		mValues.put(ContactsContract.Data.RAW_CONTACT_ID, mRawContactId);
		mValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		mValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MAIN);
		mValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
		
		mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, mValues);
		
		mValues.clear();
	}
	
	private void InsertName(String displayName)
	{
		if (displayName == null) return;
		
		mValues.put(ContactsContract.Data.RAW_CONTACT_ID, mRawContactId);
		mValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		mValues.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName);
		
		mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, mValues);
		
		mValues.clear();
	}
	
	private void InsertCompany(String company)
	{
		if (company == null) return;
		
		mValues.put(ContactsContract.Data.RAW_CONTACT_ID, mRawContactId);
		mValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
		mValues.put(ContactsContract.CommonDataKinds.Organization.COMPANY, company);
		
		mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, mValues);
		
		mValues.clear();
	}
	
	private void InsertPhoto(Bitmap photo)
	{
		if (photo == null) return;
		
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 does not change the output.
		photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] photoData = stream.toByteArray();
		
		mValues.put(ContactsContract.Data.RAW_CONTACT_ID, mRawContactId);
		mValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
		mValues.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photoData);
		
		mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, mValues);
		
		mValues.clear();
	}
	
	/**
	 * Titles are compared exactly and case-sensitively over all visible, undeleted groups; with
	 * duplicate titles the first row the cursor returns wins.
	 */
	private long GetGroupId(String title)
	{
		String [] projection = new String[] {
			    ContactsContract.Groups._ID,
			    ContactsContract.Groups.TITLE
		};
		
		try (Cursor cr = mContext.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, projection, ContactsContract.Groups.DELETED +"=0 AND "+ ContactsContract.Groups.GROUP_VISIBLE + "=1", null, null))
		{
			while (cr.moveToNext()){
				if(cr.getString(1).equals(title)){
					return cr.getLong(0);
				}
			}
		}
		
		return NOT_FOUND;
	}
	
	private long GetAddressId(String number)
	{
		// Dashes are ignored on both sides, so "010-1234-5678" finds a stored "01012345678" or
		// "010-1234-5678".
		number = number.replace("-", "");
		
		String [] projection = new String[]{ 
				Phone._ID,
				Phone.NUMBER,
		};
		// Every phone row in the provider is scanned, not only those this class wrote, and the
		// returned value is the phone data row's _ID rather than a contact ID.
		try (Cursor crs = mContext.getContentResolver().query(Phone.CONTENT_URI, projection, null, null, null))
		{
			while (crs.moveToNext())
				if(crs.getString(1).replace("-", "").equals(number))
					return crs.getLong(0);
		}
		
		return NOT_FOUND;
	}
}
