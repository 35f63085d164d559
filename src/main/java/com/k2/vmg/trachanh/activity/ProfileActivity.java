/*
 * Shows the signed-in player's profile and achievement tabs, asks the server session for user
 * info, and fills the views when USER_INFO_RECEIVED comes back through dispatchEvent. To change
 * the avatar, the ChangeAvatarView buttons launch the camera or the gallery. onActivityResult then
 * fits the result within 500 px, compresses it to JPEG and sends the bytes through the session.
 * Event type 3003 starts an avatar purchase and remembers its link in tmpAvaLink. A successful
 * purchase reply stores that link in BemContext, and setLargeAva downloads the image on a worker
 * thread, shows it on the main thread and caches it for loadAvatar. ImageAdapter renders the
 * per-game level rows, and shared state lives in BemContext.instance and static BemConfig fields.
 */
package com.k2.vmg.trachanh.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.ConstantInt;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.data.User;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.util.InternalFileManager;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.views.ChangeAvatarView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import k2.bem.R;

public class ProfileActivity extends BaseActivity {
	TextView rank, name,user_id, balance, exp,
			current_lv, next_lv,profile_god;
	ImageView profile_vips, imageView, profile_vips_cur;
	ListView lv;
	ImageAdapter ia;
	Bitmap bm;
	File photo;
	Uri photoUri;
	String tmpAvaLink;
	RelativeLayout layoutProfile,view_exp;
	LinearLayout layoutAchivement;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult branches on them to tell a
	 * gallery pick from a camera capture.
	 */
	private static int RESULT_LOAD_IMAGE = 1333;
	private static int RESULT_TAKE_NEW = 1337;
	ChangeAvatarView cav;
	public Button option_takenew, option_fromphone;
	/**
	 * View ids given to the ChangeAvatarView buttons in initOptions so onClick can tell them apart
	 * through getId.
	 */
	public final int OPTION_TAKENEW = 1100, OPTION_FROMPHONE = 1101,
			OPTION_SHOP = 1102;
	/**
	 * Tab indices accepted by showContent.
	 */
	public final static int PROFILE = 0, ACHIEVEMENT = 1;
	LinearLayout tabProfile, tabAchievement;
	ProgressBar progress_exp;
	
	/**
	 * Routes a tab click by the view's tag string; a tag other than "profile" or "achievement"
	 * changes nothing, and the tag must be non-null.
	 */
	public void showTab(View v) {
		LinearLayout l = (LinearLayout) v;
		if (v.getTag().equals("profile")) {
			showContent(PROFILE);
		} else if (v.getTag().equals("achievement")) {
			showContent(ACHIEVEMENT);
		}
	}

	/**
	 * Swaps which layout is visible and highlights the matching tab. The PROFILE branch also
	 * re-requests user info, redraws the avatar and builds a fresh avatar menu on each call.
	 */
	public void showContent(int tab) {
		switch (tab) {
		case PROFILE:
			layoutProfile.setVisibility(View.VISIBLE);
			layoutAchivement.setVisibility(View.GONE);
			tabProfile.setBackgroundResource(R.drawable.btn_canhan_hover);
			tabAchievement.setBackgroundResource(R.drawable.btn_thanhtich);
			// The reply arrives later as USER_INFO_RECEIVED in dispatchEvent, which hides the
			// loading indicator shown next.
			BemContext.instance.session
					.requestUserInfo(BemContext.instance.username);
			showLoadingNow();
			// Shows the girl placeholder when there is no avatar link and gender is not 1;
			// otherwise loadAvatar shows the cached bitmap or the default avatar.
			if(BemContext.instance.imgAvatar == null && BemContext.instance.gender != 1)
			{
				imageView.setBackgroundResource(R.drawable.ava_mini_girl);
			}
			else
			{
				loadAvatar();
			}
			
			// initOptions must run first because the addView call and the touch listener below
			// both use the cav it creates.
			initOptions();
			layoutProfile.addView(cav);
			// A touch anywhere on the profile area closes an open avatar menu; returning false
			// leaves the touch unconsumed.
			layoutProfile.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					if (cav.isShow())
						cav.showOptions(false);
					return false;
				}
			});
			break;
		case ACHIEVEMENT:
			layoutAchivement.setVisibility(View.VISIBLE);
			layoutProfile.setVisibility(View.GONE);
			tabAchievement
					.setBackgroundResource(R.drawable.btn_thanhtich_hover);
			tabProfile.setBackgroundResource(R.drawable.btn_canhan);
			break;
		}
	}

	/**
	 * Reads the bitmap that setLargeAva cached under BemConfig.AVATAR; when nothing is cached or
	 * it cannot be read, the default avatar is shown.
	 */
	protected void loadAvatar()
	{
		System.out.println("START READ");
		Bitmap bmp = InternalFileManager.readIntenalBitmapFile(getBaseContext(), BemConfig.AVATAR);
		if (bmp != null) {
			BitmapDrawable bd = new BitmapDrawable(bmp);
			imageView.setBackgroundDrawable(bd);
		} else {
			imageView.setBackgroundResource(R.drawable.ava_mini);
		}
		System.out.println("END READ");
	}
	@Override
	protected void onStart() {
		// Google Analytic
		super.onStart();
		com.k2.vmg.trachanh.util.KLog.googleAnalytics(this, "Thông tin");
	}
		
	/**
	 * Every view must be looked up before showContent(PROFILE), which uses them along with ia;
	 * init is empty, so all setup happens here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_new_new);
		showLoadingNow();
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();
		tabProfile = (LinearLayout) findViewById(R.id.tab_profile);
		tabAchievement = (LinearLayout) findViewById(R.id.tab_achievement);
		layoutProfile = (RelativeLayout) findViewById(R.id.profile);
		layoutAchivement = (LinearLayout) findViewById(R.id.achivement);
		view_exp = (RelativeLayout) findViewById(R.id.view_exp);
		progress_exp = (ProgressBar) findViewById(R.id.progress_exp);
		profile_vips = (ImageView) findViewById(R.id.profile_vips);
		profile_vips_cur = (ImageView) findViewById(R.id.profile_vips_cur);
		exp = (TextView) findViewById(R.id.profile_exp);
		next_lv= (TextView) findViewById(R.id.next_lv);
		current_lv = (TextView) findViewById(R.id.current_lv);
		profile_god = (TextView) findViewById(R.id.profile_god);
		imageView = (ImageView) findViewById(R.id.profile_avatar);
		rank = (TextView) findViewById(R.id.profile_rank);
		name = (TextView) findViewById(R.id.profile_username);
		user_id = (TextView) findViewById(R.id.profile_user_id);
		balance = (TextView) findViewById(R.id.profile_balance);
		lv = (ListView) findViewById(R.id.profile_achievement);
		// Starts with an empty list; the level rows are filled in when user info arrives.
		ia = new ImageAdapter(getApplicationContext());
		showContent(PROFILE);
		
}


	@Override
	protected void init() {
		
	}
	/**
	 * The Handler is created on the calling main thread, so handleMessage updates the ImageView
	 * there. The worker thread only performs the download, and the drawable is then written to
	 * internal storage so loadAvatar can show it later. The cast requires Util.getAvatar to return
	 * a BitmapDrawable.
	 */
	private void setLargeAva(){
		final Handler handler = new Handler() {

			/*
			 * handleMessage() defines the operations to perform when the
			 * Handler receives a new Message to process.
			 */
			@Override
			public void handleMessage(Message inputMessage) {
				super.handleMessage(inputMessage);
				Drawable d = (Drawable) inputMessage.obj;
				imageView.setBackgroundDrawable(d);
				InternalFileManager.writeIntenalBitmapFile(
					getBaseContext(), BemConfig.AVATAR,
					((BitmapDrawable) d).getBitmap());
			}
			};
			Thread thread = new Thread() {

			@Override
			public void run() {
				// Requests an 85 dp square image, converted to pixels for this screen.
				int wh = (int) Util.convertDpToPixel(85,getBaseContext());
				Drawable d = Util.getAvatar(BemContext.instance.imgAvatar, wh, wh);
				// When the download yields null, nothing is posted and the current avatar stays.
				if (d != null) {
				Message msg = handler.obtainMessage(1, d);
				handler.sendMessage(msg);
				}
			}};
			// The thread is started only when a link exists; otherwise the method does nothing.
			if (BemContext.instance.imgAvatar != null)
			{
				thread.start();
			}
	}
	/**
	 * The loading indicator stays up until LOGOUT_OK arrives in dispatchEvent.
	 */
	public void logout(View v) {
		BemContext.instance.session.logout();
		showLoadingNow();
	}

	/**
	 * Facebook logins (non-empty FB_ID) and guest names starting with "khach" get a toast instead
	 * of the change-password screen. Any exception, such as a null username, is caught, and the
	 * tap then does nothing.
	 */
	public void changePass(View v) {
		try {
			if (!BemConfig.FB_ID.equals("")) {
				Toast.makeText(this,
						"Tài khoản facebook không thể đổi được mật khẩu.", 3000)
						.show();
			} else if (BemContext.instance.username.startsWith("khach")) {
				Toast.makeText(this,
						"Tài khoản khách không thể đổi được mật khẩu.", 3000)
						.show();
			} else {
				Intent intent = new Intent(this, ChangePassActivity.class);
				startActivity(intent);
			}
		} catch (Exception e) {

		}

	}

	public void changeAvatar(View v) {  
		cav.showOptions(true);
	}

	/**
	 * Each call builds a new menu view and rewires both option buttons to this activity's onClick.
	 */
	public void initOptions() {
		cav = new ChangeAvatarView(getBaseContext());
		option_takenew = cav.menu_takenew;
		option_takenew.setId(OPTION_TAKENEW);
		option_takenew.setOnClickListener(this);
		option_fromphone = cav.menu_fromphone;
		option_fromphone.setId(OPTION_FROMPHONE);
		option_fromphone.setOnClickListener(this);
	
	}

	/**
	 * Hides the menu before handing off to the camera or the gallery; the chosen image comes back
	 * in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case OPTION_TAKENEW:
			cav.showOptions(false);
			Intent cameraIntent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(cameraIntent, RESULT_TAKE_NEW);
			break;
		case OPTION_FROMPHONE:
			cav.showOptions(false);
			Intent i = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, RESULT_LOAD_IMAGE);
			break;
		}
	}

	/**
	 * Makes a ".temp" folder under external storage if it is absent and returns a new, uniquely
	 * named empty file in it.
	 */
	private File createTemporaryFile(String part, String ext) throws Exception {
		File tempDir = Environment.getExternalStorageDirectory();
		tempDir = new File(tempDir.getAbsolutePath() + "/.temp/");
		if (!tempDir.exists()) {
			tempDir.mkdir();
		}
		return File.createTempFile(part, ext, tempDir);
	}

	/**
	 * Only successful results that carry data are handled here; anything else goes to super. When
	 * no usable bitmap results, the loading indicator is hidden again and nothing is sent.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK && data != null) {
			showLoadingNow();
			if (requestCode == RESULT_LOAD_IMAGE) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Resolves the gallery content URI to a file path through the DATA column, which
				// decodeSampledBitmapFromFile needs.
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				bm = decodeSampledBitmapFromFile(picturePath, 500, 500);

				// A picture with no file path, or one that cannot be decoded, is not sent.
				if (bm != null) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					byte[] byteArray = stream.toByteArray();
					BemContext.instance.session.sendImage(byteArray);
				} else {
					hideLoading();
				}
			} else if (requestCode == RESULT_TAKE_NEW) {
				// Without an output URI, the camera returns a small bitmap in the "data" extra.
				Bitmap tmp = (Bitmap) data.getParcelableExtra("data");
				if (tmp != null) {
					int w = tmp.getWidth();
					int h = tmp.getHeight();
					// The image is fitted within 500x500 while keeping its aspect ratio, using
					// integer division. For example, 800x600 becomes 500x375, and 300x900 becomes
					// 166x500.
					if (w > 500) {
						h = 500 * h / w;
						w = 500;
					}
					if (h > 500) {
						w = 500 * w / h;
						h = 500;

					}
					bm = Bitmap.createScaledBitmap(tmp, w, h, true);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					byte[] byteArray = stream.toByteArray();
					BemContext.instance.session.sendImage(byteArray);
				} else {
					hideLoading();
				}
			}

		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions, and the second decodes at a
	 * reduced sample size. For a 2000x1500 file with 500x500 requested, the height gives
	 * round(3.0)=3. The width 2000/3=666 is still over 500, so the size becomes round(4.0)=4. When
	 * the file cannot be decoded, the result is null.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String imagePath,
			int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;

		// RGB_565 stores 2 bytes per pixel instead of 4, halving memory at the cost of alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		int sampleSize = 1;

		if (imageHeight > reqHeight) {
			sampleSize = Math.round((float) imageHeight / (float) reqHeight);
		}
		// A sample size taken from the width replaces the one taken from the height if the width
		// is still too large.
		int expectedWidth = imageWidth / sampleSize;

		if (expectedWidth > reqWidth) {
			sampleSize = Math.round((float) imageWidth / (float) reqWidth);
		}

		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(imagePath, options);
	}

	@Override
	protected void receiveData() {

	}

	@Override
	protected boolean onKeyBack() {
		back2Activity();
		return false;
	}

	/**
	 * super handles shared events first; this switch adds the screen-specific ones.
	 */
	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		
		System.out.println("dispath Profile");
		switch(event.getType()){
		
		case KEvent.USER_INFO_RECEIVED:{
			System.out.println("dispath Profile User info");
			hideLoading();
			Object objsp[] = event.getArgs();
			// The first argument must be a User.
			User user = (User) objsp[0];
			BemConfig.god = user.getGod();
			BemConfig.profile_god = user.getGuildName();
			String myRank = user.getRank();
			getVipMessage(user.getExperience(),BemConfig.god);
			name.setText(("Tên : " + user.screen_name));
			user_id.setText(("ID : " + user.getUsername()));
			balance.setText(Util.formatCurrencyNotRoundUp(user.getBalance()) + " Koin");
			rank.setText(("Xếp hạng : " + myRank));
			// Removing at i shifts later items left, so i-- re-checks the same index. For example,
			// [Caro, TLMB, X] loses Caro, then TLMB at index 0, and keeps X.
			for (int i = 0; i < user.vLevel.size(); i++) {
				if (user.vLevel.get(i).getGame().equals("Olympia")
						|| user.vLevel.get(i).getGame().equals("Caro")
						|| user.vLevel.get(i).getGame().equals("TLMB")) {
					user.vLevel.remove(i);
					i--;
				}
			}
			// The adapter takes the filtered list itself, and setAdapter redraws the rows.
			ia.vData = user.vLevel;
			lv.setAdapter(ia);
			break;
		}
		case KEvent.BUY_NEW_AVATAR_RECEIVED:{
			hideLoading();
			// The first string is the message to show, and a first integer of 1 means the purchase
			// succeeded.
			CommonVectorValue rp = (CommonVectorValue) event.getObject();
			Vector vStr = rp.getLstStringValue();
			Vector vInt = rp.getLstIntValue();
			showPopupMessage(((String) vStr.elementAt(0)));
			if (((Integer) vInt.elementAt(0)).intValue() == 1) {
				// tmpAvaLink was stored by the type 3003 handler when the purchase was requested.
				BemContext.instance.imgAvatar = tmpAvaLink;
				setLargeAva();
			}
			break;
		}
		// Clears the Facebook session token, turns off reconnecting and opens LoginActivity on a
		// cleared task, closing this screen.
		case KEvent.LOGOUT_OK:{
			System.out.println("LOG OUT OK");
			hideLoading();
			Intent intent = new Intent(this, LoginActivity.class);
			Session session = Session.getActiveSession();
			session.closeAndClearTokenInformation();
			session.setActiveSession(null);
			BemContext.instance.reconnect = false;
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			finish();
			startActivity(intent);
			break;
		}
		// Starts an avatar purchase with the received string and keeps it until the
		// BUY_NEW_AVATAR_RECEIVED reply.
		case 3003:{
			CommonString cStr = (CommonString) event.getObject();
			BemContext.instance.session.buyAvatar(0, cStr.getValue());
			tmpAvaLink = cStr.getValue();
			break;
		}
		}
	}
	/**
	 * experience is parsed as an integer percentage, so non-numeric text throws
	 * NumberFormatException. Each tier below black diamond shows its current and next star icons
	 * and the exp bar. Black diamond hides the bar and the next star, and an unknown tier changes
	 * only the benefits text.
	 */
	public void getVipMessage (String experience,int god){
		profile_god.setText(("Quyền lợi: " + BemConfig.profile_god));
		int percent = Integer.parseInt(experience);
		switch (god) {
		case ConstantInt.LEVEL_NORMAL:
			profile_vips_cur.setVisibility(View.GONE);
			view_exp.setVisibility(View.VISIBLE);
			profile_vips.setVisibility(View.VISIBLE);
			profile_vips.setBackgroundResource(R.drawable.star3);
			progress_exp.setProgress(percent);
			exp.setText("Exp "+percent+"%");
			current_lv.setText("Cấp độ hiện tại: Người chơi phổ thông");
			next_lv.setText("Cấp độ tiếp theo: Vip Bạc");
			break;
		case ConstantInt.LEVEL_DIAMOND:
			profile_vips_cur.setVisibility(View.VISIBLE);
			view_exp.setVisibility(View.VISIBLE);
			profile_vips.setVisibility(View.VISIBLE);
			profile_vips_cur.setBackgroundResource(R.drawable.star1);
			profile_vips.setBackgroundResource(R.drawable.star4);
			progress_exp.setProgress(percent);
			exp.setText("Exp "+ percent+"%");
			current_lv.setText("Cấp độ hiện tại: Vip Kim cương");
			next_lv.setText("Cấp độ tiếp theo: Vip Kim cương đen");
			break;
		case ConstantInt.LEVEL_GOLD:
			profile_vips_cur.setVisibility(View.VISIBLE);
			view_exp.setVisibility(View.VISIBLE);
			profile_vips.setVisibility(View.VISIBLE);
			profile_vips_cur.setBackgroundResource(R.drawable.star2);
			profile_vips.setBackgroundResource(R.drawable.star1);
			progress_exp.setProgress(percent);
			exp.setText("Exp "+percent+"%");
			current_lv.setText("Cấp độ hiện tại: Vip Vàng");
			next_lv.setText("Cấp độ tiếp theo: Vip Kim cương");
			break;
		case ConstantInt.LEVEL_SILVER:
			profile_vips_cur.setVisibility(View.VISIBLE);
			view_exp.setVisibility(View.VISIBLE);
			profile_vips.setVisibility(View.VISIBLE);
			profile_vips_cur.setBackgroundResource(R.drawable.star3);
			profile_vips.setBackgroundResource(R.drawable.star2);
			progress_exp.setProgress(percent);
			exp.setText("Exp "+percent+"%");
			current_lv.setText("Cấp độ hiện tại: Vip Bạc");
			next_lv.setText("Cấp độ tiếp theo: Vip Vàng");
			break;
		case ConstantInt.LEVEL_BLACK_DIAMOND:
			profile_vips_cur.setVisibility(View.VISIBLE);
			view_exp.setVisibility(View.GONE);
			profile_vips.setVisibility(View.GONE);
			current_lv.setText("Bạn đang ở cấp độ cao nhất");
			next_lv.setText("________");
			profile_vips_cur.setBackgroundResource(R.drawable.star4);;
			break;
		default:
			break;
		}
		
	}
}
/**
 * Adapts the player's per-game levels to rows of the achievement list; dispatchEvent replaces
 * vData before setting the adapter.
 */
class ImageAdapter extends BaseAdapter {
	public ArrayList<User.GameLevel> vData = new ArrayList<User.GameLevel>();
	Context ctx;
	LayoutInflater inflater;

	public ImageAdapter(Context context) {
		this.ctx = context;
		this.inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return this.vData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.vData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses recycled row views through the ViewHolder kept in the view's tag, so findViewById
	 * runs only when a row is first inflated.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = null;
		if (convertView == null) {

			v = inflater.inflate(R.layout.profile_achivement_item, parent,
					false);

			holder = new ViewHolder();
			holder.game = (TextView) v.findViewById(R.id.profile_game);
			holder.scores = (TextView) v.findViewById(R.id.profile_scores);
			holder.level = (TextView) v.findViewById(R.id.profile_level);
			holder.rank = (TextView) v.findViewById(R.id.profile_rank);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			v = convertView;
		}
		User.GameLevel game_level = (User.GameLevel) this.getItem(position);
		holder.game.setText(game_level.getGame());
		holder.level.setText(game_level.getLevel());
		holder.scores.setText(game_level.getScore());
		holder.rank.setText(game_level.getRank());
		return v;
	}

	class ViewHolder {
		TextView game;
		TextView scores;
		TextView rank;
		TextView level;
	}
}
