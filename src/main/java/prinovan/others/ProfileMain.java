/*
 * Shows an agency's profile fields and premium photo, and lets the user replace the photo.
 * displayInformation posts agency_cd, fills the text views from the JSON reply and downloads the
 * photo on a background thread into mBitmap. Choosing the second dialog item opens
 * GalleryManagerActivity under GET_PHOTO. onActivityResult then decodes, shrinks and rotates the
 * pick in setImage, uploads it in savePremiumPhoto, records the returned path with
 * AGENCY_PROFILE_WRITE and reloads the profile. mSelectedBmp, mImageName and mUploadedImgPath
 * carry the picked image through those steps, in that order.
 */
package prinovan.others;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import prinovan.PrinovanLibrary.Library.HttpRequester;
import prinovan.PrinovanLibrary.Library.MyMsgException;
import prinovan.PrinovanLibrary.UserDefinitionView.GalleryManagerActivity;
import prinovan.agencyManager.R;
import prinovan.common.CommonActivity;
import prinovan.common.CommonFooter;
import prinovan.common.CommonHeader;
import prinovan.common.CommonVariables;
import prinovan.common.ImageViewer;
import prinovan.common.JsonParser;
import prinovan.common.NameValuePairClass;
import prinovan.common.NetWorkCheck;
import prinovan.common.NetworkClass;
import prinovan.common.OnTaskFinished;
import prinovan.common.Preference;
import prinovan.common.ResponseType;

import org.json.JSONObject;

/**
 * Screen for the agency's profile. It loads the fields from AGENCY_PROFILE_INFO for
 * Preference.agencyCd, and tapping the premium photo offers to view it in ImageViewer or change it.
 */
public class ProfileMain extends CommonActivity {

	CommonFooter mCommonFooter;
	/**
	 * Request code that ties the gallery pick to its branch in onActivityResult.
	 */
	private final static int GET_PHOTO = 1;
	/**
	 * Scaled copy shown in the photo view; setImage recycles the previous one before it makes a
	 * new one.
	 */
	private Bitmap mThumbnailBmp;

	private String mImageName;

	/**
	 * Cap in pixels on the longer edge of an uploaded image, and also the size above which
	 * decoding turns on dithering.
	 */
	private final int IMAGE_MAX_SIZE = 480;
	/**
	 * Full picked image after resizing and rotation, which savePremiumPhoto compresses; it is null
	 * after a failed read, and that skips the upload.
	 */
	private Bitmap mSelectedBmp;

	/**
	 * Server path taken from the upload reply and sent back as is_premium_photo in the profile
	 * write.
	 */
	private String mUploadedImgPath;

	private Preference mPreference;
	
	
	ImageView mImgPremiumPhoto;
	TextView txtAgencyNm;
	TextView txtName;
	TextView txtAddr;
	TextView txtTel;
	TextView txtMainItem;
	TextView txtHomepage;
	String premiumYn = "";
	String profilePhoto = "";
	
	/**
	 * Downloaded premium photo handed to ImageViewer; it keeps its earlier value, null at first,
	 * until a download completes.
	 */
	Bitmap mBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		actList.add(this);
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_main);
        
        // Permits everything on the main thread. The photo upload and the premium photo download
        // run on their own threads and hand their results back to it.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) 
    	{
    		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
    		StrictMode.setThreadPolicy(policy);
    	}
        
        
        mPreference = new Preference(ProfileMain.this);
        
        CommonHeader header = (CommonHeader)findViewById(R.id.commonheader);
        
        // 타이틀을 설정한다.
        header.setTitle(this.getResources().getString(R.string.str_profile));
        
        // 백버튼을 설정한다.
        // Backbutton Action 설정
        header.setBackBtn(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	ProfileMain.this.finish();
            }
        });
        
        // 관리 버튼 설정
        header.goManager(new View.OnClickListener()
        {
            public void onClick(View v)
            {
    			Intent intent = new Intent(ProfileMain.this, Manager.class);			
    			startActivity(intent);
            }
        });
        
        //  네트웍확인
        if(!isNetWork())
    	{
    		// With no network the check screen is opened, but the setup below still runs, so the
    		// profile request is made anyway.
    		Intent intent = new Intent(this, NetWorkCheck.class);
    		intent.putExtra("activityNm", "ProfileMain");
    		this.startActivity(intent);
    	}
        
        mImgPremiumPhoto = (ImageView)findViewById(R.id.img_profile_main_premium_photo);
        
//      초기화 작업
        displayInformation();
        
        // A tap on the photo opens the dialog that offers to view or change it.
        mImgPremiumPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPhotoSelectDialog();
			}
		});
        
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result or one with no data is ignored entirely, and super is not called for
		// it.
		if( resultCode == RESULT_OK && data != null ){			
			Bundle b = data.getExtras();
			if( requestCode == GET_PHOTO ){
				// setImage runs on the main thread because it also puts the thumbnail into the
				// view.
				setImage(b);
				
				// The upload blocks, so it runs on its own thread; what follows it runs on the main
				// thread again.
				new Thread(new Runnable() { public void run() {
					try {
						// The upload is attempted only when setImage produced a bitmap, and the
						// profile write follows only an OK reply.
						if(mSelectedBmp != null && savePremiumPhoto()){
							runOnUiThread(new Runnable() { public void run() {
								NetworkClass task = new NetworkClass(ProfileMain.this, new OnTaskFinished() {
									@Override
									public void onFeedRetrieved(String result) {
								
										JSONObject json = JsonParser.toJson(result);
								
										try {
									
											if (json.getString("RESULT").equals("OK")) {
										
											}
									
										} catch (Exception e) {

										}
									}
								}, ResponseType.POST, new ArrayList<NameValuePairClass>() {{				
									add(new NameValuePairClass("agency_cd", Preference.agencyCd)); 
									// Stores the path returned by savePremiumPhoto as the agency's
									// premium photo.
									add(new NameValuePairClass("is_premium_photo", mUploadedImgPath));
								}});					
								task.execute(CommonVariables.linkUrl.AGENCY_PROFILE_WRITE);
							}});
						}
					} catch (MyMsgException e) {
						e.printStackTrace();
					}
					// The profile is reloaded whether the upload succeeded, failed or threw.
					runOnUiThread(new Runnable() { public void run() { displayInformation(); } });
				}}).start();
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	
	/**
	 * Looks up the text views again on each call, so it can be rerun after an upload.
	 */
	private void displayInformation() {
		txtAgencyNm = (TextView)findViewById(R.id.txt_profile_main_agency_nm);
		txtName = (TextView)findViewById(R.id.txt_profile_main_name);
		txtAddr = (TextView)findViewById(R.id.txt_profile_main_addr);
		txtTel = (TextView)findViewById(R.id.txt_profile_main_tel);
		txtMainItem = (TextView)findViewById(R.id.txt_profile_main_agency_main_item);
		txtHomepage = (TextView)findViewById(R.id.txt_profile_main_agency_homepage);
		


		NetworkClass task = new NetworkClass(this, new OnTaskFinished() {
			@Override
			public void onFeedRetrieved(String result) {
				JSONObject profileObj = JsonParser.toJson(result);
				JsonParser jParser = new JsonParser();

				// A reply that doesn't parse leaves every field as it was.
				if (profileObj != null) {
					// A missing key throws and stops the filling, so fields set before it keep
					// their new text and the ones after it keep their old text.
					try {
						txtAgencyNm.setText(profileObj.getString("AGENCY_NM"));
						txtName.setText(profileObj.getString("NAME"));
						txtAddr.setText(profileObj.getString("ADDR"));
						// Both numbers share one line: REP_TEL "A" and HURRY_TEL "B" show as "A
						// B".
						txtTel.setText(profileObj.getString("REP_TEL").concat(" ").concat(profileObj.getString("HURRY_TEL")));
						
						String mainItem = profileObj.getString("MAIN_ITEM_NM1");
						// Empty text and the literal text "null" both count as no value and hide
						// the view; the homepage and the photo below use the same test.
						if( mainItem == null || mainItem.length() == 0|| mainItem.equals("null") ){
							txtMainItem.setVisibility(View.GONE);
						}else{
							txtMainItem.setText(mainItem);
						}
						
						String homepage = profileObj.getString("HOME_PAGE");
						if( homepage == null || homepage.length() == 0|| homepage.equals("null") ){
							txtHomepage.setVisibility(View.GONE);
						}else{
							txtHomepage.setText(homepage);
							txtHomepage.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{
									// A homepage given without a scheme opens as http.
									String url = ((TextView) v).getText().toString();
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.contains("://") ? url : "http://" + url) );
									startActivity(intent);
								}
							});
						}
						
						profilePhoto = profileObj.getString("IS_PREMIUM_PHOTO");
						if( profilePhoto == null || profilePhoto.length() == 0|| profilePhoto.equals("null") ){
							mImgPremiumPhoto.setVisibility(View.GONE);
						}else{
							// The image URL is PREMIUM_HTTP followed by the stored path. mBitmap
							// is what ImageViewer receives. The download runs on its own thread.
							final String photoUrl = CommonVariables.linkUrl.PREMIUM_HTTP.concat(profileObj.getString("IS_PREMIUM_PHOTO"));
							new Thread(new Runnable() { public void run() {
								// getImage blocks while it fetches, which is why this thread runs
								// it instead of the main thread.
								final Bitmap photo = jParser.getImage(photoUrl);
								runOnUiThread(new Runnable() { public void run() {
									// Assigned on the main thread so that mBitmap and the view
									// change together.
									mBitmap = photo;
									mImgPremiumPhoto.setImageBitmap(mBitmap);
								}});
							}}).start();
						}
						
						
				} catch (Exception e) {
					e.printStackTrace();
				}

			 }
				
			}
		}, ResponseType.POST, new ArrayList<NameValuePairClass>() {{
			add(new NameValuePairClass("agency_cd", Preference.agencyCd)); 
		}});	
		
		task.execute(CommonVariables.linkUrl.AGENCY_PROFILE_INFO);
	}
	

	/**
	 * Item order matters: index 0 views the image and index 1 changes it, as the listener's switch
	 * expects.
	 */
	private void showPhotoSelectDialog(){
		new AlertDialog.Builder(this).setItems(new String[] { "이미지 보기", "이미지 변경" }, photoSelectDlgListener).show();
	}
	

	private DialogInterface.OnClickListener photoSelectDlgListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			switch(which){
			
			case 0 : // 이미지 보기 
				
				showImageViewer();
				
				break;
			case 1 :  // 이미지 변경 
				
				Intent intent = new Intent(ProfileMain.this, GalleryManagerActivity.class);
				ProfileMain.this.startActivityForResult(intent, GET_PHOTO);
				
				break;
			}	
			
		}
	};

	/**
	 * Passes mBitmap as an extra; before the download finishes this is the earlier bitmap or null.
	 */
	private void showImageViewer() {

		Intent intent = new Intent(ProfileMain.this, ImageViewer.class);
		intent.putExtra("imageBitmap", mBitmap);
		startActivity(intent);
	}
	
	
	/**
	 * Reads the gallery extras, decodes the pick, caps its size, rotates it and shows a thumbnail;
	 * the decoded result ends up in mSelectedBmp.
	 */
	private void setImage(Bundle b){
		
		String[] tmpImgNmArray = b.getString("imageName").split("/");
		// Only the last path segment is kept as the upload name, so "dir/sub/p.jpg" gives "p.jpg";
		// a name with no '/' is kept whole.
		mImageName = tmpImgNmArray[ tmpImgNmArray.length-1 ];
		
    	Uri path = Uri.parse(b.getString("imageUri"));
    	int imageWidth = b.getInt("imageWidth");
    	int imageHeight =	b.getInt("imageHeight");
    	int rotateAngleCnt = b.getInt("rotateAngleCnt");

    	// Each count is a quarter turn, so 3 gives 270 degrees; a count of 0 skips rotation.
    	int degrees = (90*rotateAngleCnt);
    	
    	AssetFileDescriptor fd;
    	BitmapFactory.Options options;
    	
    	try {
    		
    		fd = getContentResolver().openAssetFileDescriptor(path, "r");
    		options = new BitmapFactory.Options();
    		
    		// Set the height of the bitmap from image on the gallery
    		options.outHeight = imageHeight;
    		options.outHeight = imageHeight;
    		
			// Check the bitmap size
			options.inJustDecodeBounds = true;
			// This bounds-only pass fills outWidth and outHeight without allocating pixels, and
			// the size check below reads them.
			BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
    		
			// if bigger, enable dithering
			if (options.outHeight > IMAGE_MAX_SIZE || options.outWidth > IMAGE_MAX_SIZE) {
			  options.inDither = true;
			} 
    		
			// The second pass decodes the pixels from the same descriptor.
			options.inJustDecodeBounds = false;
			//bitmap image
			mSelectedBmp = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
			fd.close();
			// Resizing comes before rotation; a quarter turn swaps the edges but keeps the capped
			// longest edge.
			mSelectedBmp = resizeBitmapImage( mSelectedBmp ); 
			
			if( degrees > 0 ) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degrees);
				// Makes a rotated copy, and for 90 or 270 degrees the width and height swap.
				mSelectedBmp = Bitmap.createBitmap(mSelectedBmp, 0, 0, mSelectedBmp.getWidth(), mSelectedBmp.getHeight(), matrix, true); 
			}
	
			
    		
    	} catch (IOException e) {
    		// Nothing is uploaded for a pick that can't be read.
    		Log.e("Error", "이미지 로드 실패");
    		mSelectedBmp = null;
    		return;
    	}
    	
    	// 썸네일을 업데이트한다.
    	// BitmapImage Recycle
    	if( mThumbnailBmp != null ){
    		mThumbnailBmp.recycle();
    		mThumbnailBmp = null;
    	}
    	
    	// ImageView의 Height / Width를 가져온다.
    	int width = mImgPremiumPhoto.getWidth();
    	int height = mImgPremiumPhoto.getHeight();
    	
    	// Thumbnail을 설정한다.
    	mThumbnailBmp = Bitmap.createScaledBitmap(mSelectedBmp , width, height, true);
    	

        // The thumbnail is stretched to the view's current pixel size, whatever the image's aspect
        // ratio.
        mImgPremiumPhoto.setImageBitmap(mThumbnailBmp);
	
	}
	
//  비트맵 이미지 사이즈 조절
	private Bitmap resizeBitmapImage(Bitmap source) {
		// Scales so that the longer edge is at most IMAGE_MAX_SIZE while keeping the aspect ratio:
		// 1920x1080 gives 480x270 and 1000x2000 gives 240x480. A square takes the portrait branch,
		// and 300x200 keeps its size.
		int maxResolution = IMAGE_MAX_SIZE;
		int width = source.getWidth();
		int height = source.getHeight();
		int newHeight = height;
		int newWidth = width;

		if (width > height) {
			// landscape
			if (maxResolution < width) {
				float ratio = (float) maxResolution / (float) width;
				// The cast truncates, so the short edge rounds down.
				newHeight = (int) (height * ratio);
				newWidth = maxResolution;
			}
		} else {
			// portrait
			if (maxResolution < height) {
				float ratio = (float) maxResolution / (float) height;
				newHeight = maxResolution;
				newWidth = (int) (width * ratio);
			}
		}
		// Called even when no reduction is needed.
		return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
	}
	
	private boolean savePremiumPhoto() throws MyMsgException {
		String url = CommonVariables.linkUrl.AGENCY_PROFILE_IMAGE_UPLOAD;
		
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		// Quality 100 keeps the most detail; the JPEG bytes go out whole with "image_nm" and
		// mImageName.
		mSelectedBmp.compress(Bitmap.CompressFormat.JPEG, 100, bao);
		byte[] bytes = bao.toByteArray();
		
		
		HttpRequester requester = new HttpRequester();
		String reqResult = requester.SendByteSequenceUseMutiPartForm(url,
				  bytes,
				  "image_nm",
				  mImageName);
		
		boolean serverRequestSucess = false;
		
		try {
			JSONObject json = new JSONObject(reqResult);
			
			// IMG_PATH is read before RESULT, so the path is stored even when RESULT isn't OK; bad
			// JSON or a missing key gives false.
			mUploadedImgPath = json.getString("IMG_PATH");
			serverRequestSucess = json.getString("RESULT").equals("OK");
		} catch (Exception e) {
		}
		
		return serverRequestSucess;
	}


	@Override
	public void finish() {
		super.finish();
		// Fades between screens on each call, including the one from the header's back button.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);		
	}
}
