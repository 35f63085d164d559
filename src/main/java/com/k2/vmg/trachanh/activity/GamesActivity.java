/*
 * Lobby screen that lists the card games and shows the player's name, balance, avatar and
 * unread-message badge, and sends each tap to another screen. init binds every view, hides the
 * games listed in BemContext.instance.disableGames, and wires pop-up quick-action menus for the
 * games that have both a normal and a solo mode. Choosing a game stores its code in
 * BemContext.instance.currentGameCode, opens TablesActivity and finishes this screen. Server
 * replies arrive through dispatchEvent, and receiveData shows a tabbed dialog of the events passed
 * in the launching intent. The right-hand menu's buttons get fixed ids at runtime so that onClick
 * can tell them apart from layout ids.
 */
package com.k2.vmg.trachanh.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.ConstantInt;
import com.k2.vmg.trachanh.SharePreferenceManager;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.object.Mission;
import com.k2.vmg.trachanh.parceableobject.Events;
import com.k2.vmg.trachanh.parceableobject.ServerEvent;
import com.k2.vmg.trachanh.parceableobject.VersionUpdate;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.ListMessageResponse;
import com.k2.vmg.trachanh.util.InternalFileManager;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.views.ActionItemsView;
import com.k2.vmg.trachanh.views.EventView;
import com.k2.vmg.trachanh.views.MissionView;
import com.k2.vmg.trachanh.views.QuickActionView;
import com.k2.vmg.trachanh.views.RightMenuView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Vector;

import k2.bem.R;

public class GamesActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * View fields are bound only in init, so onResume, onClick and dispatchEvent all depend on
     * init having run before them.
     */
    Button btn_chat, btn_koin, btn_miss, game_3cay, game_maubinh,
            game_tlmn, game_phom, game_xam, game_tlmndl, game_chuong,
            game_lieng, top_daigia, top_caothu, top_huyhieu;
    Button menu_home, menu_main, menu_feedback, menu_back, menu_sound;
    ImageView km;
    Button game_3cay_ga;
    RelativeLayout main, quick_frame;
    RelativeLayout notify_msg, leftMenuLayout;
    ImageView miniava;
    Drawable myava;
    private TextView name, num_msg;
    LinearLayout btn_info;
    private LinearLayout layout_game;
    /**
     * Created by addRightMenu. Its five buttons are given the MENU_* ids so their clicks reach
     * this activity's onClick.
     */
    RightMenuView rightMenu;
    /**
     * Each pop-up holds one normal-mode item and one solo-mode item, added in init. A selection is
     * routed to callGame by setOnListener.
     */
    public QuickActionView quickAction_TL, quickAction_TLDL, quickAction_phom, quickAction_xam;
    /**
     * Highlight image that showFrame places over the tapped game button. It is replaced on each
     * showFrame call and cleared by the pop-up's dismiss listener.
     */
    ImageView over_img;
    /**
     * Read from shared preferences only when no screen name is set yet, with 0 as the default.
     */
    private int typeLogin;
    /**
     * The three parcelables are filled from the launching intent by receiveData. Of them, only
     * events is displayed by this class.
     */
    VersionUpdate vsUpdate = null;
    Events events = null;
    ServerEvent svEvent = null;
    /**
     * The id that onTouch checks before it closes an open right menu.
     */
    public final int RIGHT_MENU = 1221;
    /**
     * The MENU_* values are assigned to the right-menu buttons with setId and are used as switch
     * cases in onClick next to layout R.id values.
     */
    public final int MENU_FORUM = 1222;
    public final int MENU_NOTICE = 1223;
    public final int MENU_MISSION = 1224;
    public final int MENU_HELP = 1225;
    public final int MENU_FEEDBACK = 1226;
    final int MENU_BACK = 1001;
    /**
     * The last chosen game code. Each launch path copies it into
     * BemContext.instance.currentGameCode before starting TablesActivity.
     */
    String gameCode = "";
    /**
     * The event tab currently highlighted in the events dialog. Tab click handlers compare against
     * it to move the highlight.
     */
    private EventView currentLayoutEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Refreshes the balance, avatar and badge each time the screen comes back, because other
        // screens can change them. The refresh needs the fields that init binds.
        super.onResume();

        btn_koin.setText(Util.formatCurrency(BemContext.instance.balance));

        getAvatar(BemContext.instance.imgAvatar);
        // The badge shows the count when there is at least one unread message. For example, 3
        // unread shows "3", and 0 hides the badge.
        if (BemConfig.unRead >= 1) {
            notify_msg.setVisibility(View.VISIBLE);
            num_msg.setText(BemConfig.unRead + "");
        } else {
            notify_msg.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports this screen's label through KLog each time the activity becomes visible.
        KLog.googleAnalytics(this, "Chọn game");
    }

    @Override
    public void back2Activity() {
        // Logs out, detaches this activity from the shared session, clears the stored Facebook id,
        // then opens LoginActivity and finishes, so this screen is not left on the back stack.
        BemContext.instance.isNewNotify = true;
        logout();
        // Removes this activity from the session's listeners. Without it, the shared session would
        // keep dispatching events to a finished activity.
        BemContext.instance.session.removeEventListener(this);
        BemConfig.FB_ID = "";
        Intent intent = new Intent(GamesActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
        System.out.println("BACK TO ACT");
    }

    /**
     * The Handler is created on the calling thread, so handleMessage runs there and can update
     * miniava. The worker thread does the fetching and decoding. Two sizes are requested: 99.99 by
     * 84 dp for the header picture and 69 by 69 dp for the image saved under BemConfig.AVATAR. A
     * null imgAvatar, or a failed small fetch, writes null under that key instead.
     */
    public void getAvatar(final String imgAvatar) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                miniava.setImageDrawable((Drawable) msg.obj);
            }
        };

        final Thread thread = new Thread() {
            @Override
            public void run() {

                if (imgAvatar != null) {
                    // The sizes in dp are converted to pixels for this device by Util before each
                    // fetch.
                    int w = (int) Util.convertDpToPixel((float) 99.99,
                            getBaseContext());
                    int h = (int) Util.convertDpToPixel(84,
                            getBaseContext());
                    Drawable ava = Util.getAvatar(imgAvatar, w, h);
                    // The UI is updated only when a header image was obtained, and with this
                    // thread's image. Otherwise the current picture is left unchanged.
                    if (ava != null) {
                        Message msg = handler.obtainMessage(0, ava);
                        handler.sendMessage(msg);
                    }
                    int w1 = (int) Util.convertDpToPixel(69,
                            getBaseContext());
                    int h1 = (int) Util.convertDpToPixel(69,
                            getBaseContext());
                    // A second fetch, through the Util.getAvatar overload that takes a Context,
                    // produces the smaller image that is written to internal storage.
                    Drawable m = Util.getAvatar(getBaseContext(),
                            imgAvatar, w1, h1);

                    if (m != null) {

                        // The bitmap is taken from the BitmapDrawable, and the cast expects this
                        // overload to return one.
                        InternalFileManager.writeIntenalBitmapFile(
                                getBaseContext(), BemConfig.AVATAR,
                                ((BitmapDrawable) m).getBitmap());
                    } else {
                        // Writing null under the same key means every call decides that key's
                        // content, even when no image came back.
                        InternalFileManager.writeIntenalBitmapFile(
                                getBaseContext(), BemConfig.AVATAR, null);
                    }

                } else {
                    InternalFileManager.writeIntenalBitmapFile(
                            getBaseContext(), BemConfig.AVATAR, null);
                }
            }
        };
        // The thread is not kept. Repeated resumes can run several fetches at once, and whichever
        // finishes last sets the picture and the stored file.
        thread.start();
    }

    public void help() {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    public void goForum() {
        Intent intent = new Intent(GamesActivity.this, ForumActivity.class);
        startActivity(intent);

    }

    /**
     * Shows the loading indicator and asks the session for missions. The reply comes back as
     * MISSION_RECEIVED in dispatchEvent, which hides the indicator and opens the mission dialog.
     */
    public void getMission() {
        showLoadingNow();
        BemContext.instance.session.getmission();
    }

    /**
     * Opens NotifyActivity without finishing this screen, so Back returns here.
     */
    public void getNotify() {
        System.out.println("Call Activity NotifyActivity");
        Intent intent = new Intent(GamesActivity.this, NotifyActivity.class);
        startActivity(intent);
    }

    /**
     * The View parameter is unused. The intent is built by getOpenFacebookIntent.
     */
    public void likeFaceBook(View v) {
        startActivity(getOpenFacebookIntent(GamesActivity.this));
    }

    public static Intent getOpenFacebookIntent(Context context) {
        Intent intent;

        // getPackageInfo throws when the app package is not installed. Any exception selects the
        // web-page intent, and otherwise the app's own URI scheme is used.
        try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/100000000000000"));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/examplepage"));
        }

        return intent;
    }

    /**
     * Builds a browsable VIEW intent with a market URI pointing at this app's package, so an
     * installed store app opens its listing.
     */
    public void votePlay(View v) {

        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.setData(Uri.parse("market://details?id=com.k2.vmg.trachanh"));
        startActivity(i);
    }

    /**
     * Requests the message list with both arguments 0 and shows loading. The MESSAGE_LIST reply
     * hides the indicator.
     */
    public void messages(View v) {
        showLoading();
        BemContext.instance.session.getMessage(0, 0);
    }

    /**
     * Delegates to the feedback pop-up provided by BaseActivity.
     */
    public void feedBack() {
        showPopupFeedBack(); // Phiếu góp ý :))
    }

    @Override
    protected void init() {
        // The content view must be set first, because every findViewById call below searches this
        // layout.
        setContentView(R.layout.activity_games);
        mainLayout = (RelativeLayout) findViewById(R.id.table);
        addNotification();
        quick_frame = (RelativeLayout) findViewById(R.id.quick_frame);
        // When forums are off, the button is hidden but still gets the listener. A hidden view
        // receives no taps, so the listener has no effect.
        if (!BemConfig.hasForum) {
            findViewById(R.id.btn_forum).setVisibility(View.GONE);
        }
        findViewById(R.id.btn_forum).setOnClickListener(this);
        // Shows loading, then asks the session for the top-up message.
        showLoading();
        BemContext.instance.session.getNapMessage();
        main = (RelativeLayout) findViewById(R.id.main);
        miniava = (ImageView) findViewById(R.id.mini_ava);
        km = (ImageView) findViewById(R.id.khuyen_mai);
        if (BemConfig.khuyen_mai) {
            km.setVisibility(View.VISIBLE);
        } else {
            km.setVisibility(View.GONE);
        }
        // Shows the cached avatar at once. The background fetch started in onResume replaces it
        // later.
        if (BemContext.instance.myavatar != null) {
            miniava.setImageDrawable(BemContext.instance.myavatar);
        }
        main.setOnClickListener(this);
        btn_info = (LinearLayout) findViewById(R.id.btn_info);
        btn_info.setOnClickListener(this);
        name = (TextView) findViewById(R.id.name);
        btn_koin = (Button) findViewById(R.id.btn_koin);
        btn_koin.setOnClickListener(this);
        btn_chat = (Button) findViewById(R.id.btn_chat);
        btn_chat.setOnClickListener(this);
        btn_miss = (Button) findViewById(R.id.btn_miss);
        btn_miss.setOnClickListener(this);
        game_chuong = (Button) findViewById(R.id.game_chuong);
        game_chuong.setOnClickListener(this);
        game_phom = (Button) findViewById(R.id.game_phom);
        game_phom.setOnClickListener(this);
        game_xam = (Button) findViewById(R.id.game_xam);
        game_xam.setOnClickListener(this);
        game_tlmn = (Button) findViewById(R.id.game_tlmn);
        game_tlmn.setOnClickListener(this);
        game_tlmndl = (Button) findViewById(R.id.game_tlmndl);
        game_tlmndl.setOnClickListener(this);
        game_3cay = (Button) findViewById(R.id.game_3cay);
        game_3cay.setOnClickListener(this);
        game_maubinh = (Button) findViewById(R.id.game_maubinh);
        game_maubinh.setOnClickListener(this);
        game_lieng = (Button) findViewById(R.id.game_lieng);
        game_lieng.setOnClickListener(this);
        top_caothu = (Button) findViewById(R.id.game_caothu);
        top_caothu.setOnClickListener(this);
        top_daigia = (Button) findViewById(R.id.game_daigia);
        top_daigia.setOnClickListener(this);
        top_huyhieu = (Button) findViewById(R.id.top_huyhieu);
        top_huyhieu.setOnClickListener(this);
        menu_main = (Button) findViewById(R.id.btn_menu);
        menu_main.setOnClickListener(this);
        notify_msg = (RelativeLayout) findViewById(R.id.notify_msg);
        num_msg = (TextView) findViewById(R.id.num_msg);
        System.out.println("=Games>>unRead: " + BemConfig.unRead);
        // Same badge rule as in onResume, applied once when the views are first bound.
        if (BemConfig.unRead >= 1) {
            notify_msg.setVisibility(View.VISIBLE);
            num_msg.setText(BemConfig.unRead + "");
        } else {
            notify_msg.setVisibility(View.GONE);
        }
        // The right menu is added over mainLayout, so mainLayout must already be bound here.
        addRightMenu(mainLayout);
        // A missing screen name is rebuilt from the saved login type. Normal login uses the
        // username, while guest and Facebook logins read their saved names and fall back to the
        // username. A type matching none of the three cases leaves the screen name null.
        if (BemContext.instance.screen_name == null) {
            typeLogin = SharePreferenceManager.getDefaults(LoginActivity.TYPE_LOGIN,
                    getBaseContext(), 0);
            switch (typeLogin) {
                case ConstantInt.LOGIN_NORMAL:
                    BemContext.instance.screen_name = BemContext.instance.username;
                    break;
                case ConstantInt.LOGIN_GUEST:
                    BemContext.instance.screen_name = SharePreferenceManager
                            .getDefaults(LoginActivity.SCREEN_NAME_GUEST,
                                    getBaseContext(), BemContext.instance.username);
                    break;
                case ConstantInt.LOGIN_FACEBOOK:
                    BemContext.instance.screen_name = SharePreferenceManager
                            .getDefaults(LoginActivity.SCREEN_NAME_FB,
                                    getBaseContext(), BemContext.instance.username);
                    break;
            }
        }
        // When either name is null, the name label and balance are not set here. onResume still
        // sets the balance.
        if (BemContext.instance.username != null
                && BemContext.instance.screen_name != null) {

            String tmpName = BemContext.instance.screen_name;
            // Names longer than 9 characters are cut to their first 9 plus "...". For example,
            // "NguyenVanAnh" (12 characters) becomes "NguyenVan...", and a 9-character name is
            // shown unchanged.
            if (tmpName.length() > 9) {
                tmpName = tmpName.substring(0, 9) + "...";
            }

            name.setText(tmpName);
            btn_koin.setText(Util.formatCurrency(BemContext.instance.balance));
            System.out.println("Username = " + BemContext.instance.username + "|"
                    + BemContext.instance.screen_name + "|" + typeLogin);
        }
        layout_game = (LinearLayout) findViewById(R.id.layout_game);

        // //////// KHỞI TẠO QUICK ACTION !
        ActionItemsView xam = new ActionItemsView(ConstantInt.ID_XAM, getResources().getDrawable(
                R.drawable.selector_btn_sam));
        ActionItemsView xamSolo = new ActionItemsView(ConstantInt.ID_XAM_SOLO, getResources()
                .getDrawable(R.drawable.selector_btn_xam_solo));

        ActionItemsView tlmn = new ActionItemsView(ConstantInt.ID_TLMN, getResources().getDrawable(
                R.drawable.selector_btn_tlmn));
        ActionItemsView tlmnSolo = new ActionItemsView(ConstantInt.ID_TLMN_SOLO, getResources().getDrawable(
                R.drawable.selector_btn_tlmn_solo));
        ActionItemsView tlmndl = new ActionItemsView(ConstantInt.ID_TLMNDL, getResources().getDrawable(
                R.drawable.selector_btn_tlmn_dl));
        ActionItemsView tlmndlSolo = new ActionItemsView(ConstantInt.ID_TLMNDL_SOLO, getResources()
                .getDrawable(R.drawable.selector_tlmndl_solo));

        ActionItemsView phom = new ActionItemsView(ConstantInt.ID_PHOM, getResources().getDrawable(
                R.drawable.selector_btn_phom));
        ActionItemsView phomSolo = new ActionItemsView(ConstantInt.ID_PHOM_SOLO, getResources()
                .getDrawable(R.drawable.selector_btn_phom_solo));

        System.out.println("DISABLE=" + BemContext.instance.disableGames);

        // Single-mode games are hidden directly by their code. For two-mode games, each disabled
        // mode clears that item's icon and adds to a per-game counter, and the game's button is
        // hidden only when the counter reaches 2. For example, "phom" alone leaves the button with
        // an icon-less normal item, while "phom" plus "solophom" hides it. The counter counts list
        // entries, not distinct codes, so one code listed twice also reaches 2. Unmatched codes
        // are ignored.
        if (BemContext.instance.disableGames != null) {
            int countXam = 0, countTlmn = 0, countTlmndl = 0, countPhom = 0, countLieng = 0;
            for (int i = 0; i < BemContext.instance.disableGames.size(); i++) {
                if (BemContext.instance.disableGames.get(i).equals("bacay")) {
                    game_3cay.setVisibility(View.GONE);
                    System.out.println("GONE");
                } else if (BemContext.instance.disableGames.get(i).equals("bacaychuong")) {
                    game_chuong.setVisibility(View.GONE);
                } else if (BemContext.instance.disableGames.get(i).equals("bacaynew")) {
                    // The list has no Ba cây gà button; that game is reached from the top players.
                    if (game_3cay_ga != null)
                        game_3cay_ga.setVisibility(View.GONE);
                } else if (BemContext.instance.disableGames.get(i).equals("lieng")) {
                    game_lieng.setVisibility(View.GONE);
                } else if (BemContext.instance.disableGames.get(i).equals("bing")) {
                    game_maubinh.setVisibility(View.GONE);
                } else if (BemContext.instance.disableGames.get(i).equals("phom")) {
                    countPhom++;
                    phom.setIcon(null);
                } else if (BemContext.instance.disableGames.get(i).equals("solophom")) {
                    countPhom++;
                    phomSolo.setIcon(null);
                } else if (BemContext.instance.disableGames.get(i).equals("tienlenmn")) {
                    countTlmn++;
                    tlmn.setIcon(null);
                } else if (BemContext.instance.disableGames.get(i).equals("solotienlenmn")) {
                    countTlmn++;
                    tlmnSolo.setIcon(null);
                } else if (BemContext.instance.disableGames.get(i).equals("tienlenmndc")) {
                    countTlmndl++;
                    tlmndl.setIcon(null);
                } else if (BemContext.instance.disableGames.get(i).equals("solotienlenmndc")) {
                    countTlmndl++;
                    tlmndlSolo.setIcon(null);
                } else if (BemContext.instance.disableGames.get(i).equals("sam")) {
                    countXam++;
                    xam.setIcon(null);
                } else if (BemContext.instance.disableGames.get(i).equals("solosam")) {
                    countXam++;
                    xamSolo.setIcon(null);
                }
            }

            if (countXam == 2) {
                game_xam.setVisibility(View.GONE);
            }
            if (countTlmn == 2) {
                game_tlmn.setVisibility(View.GONE);
            }
            if (countTlmndl == 2) {
                game_tlmndl.setVisibility(View.GONE);
            }
            if (countPhom == 2) {
                game_phom.setVisibility(View.GONE);
            }
            if (countLieng == 2) {
                game_lieng.setVisibility(View.GONE);
            }
        }

        // KHỞI TẠO QUICK ACTION !
        quickAction_xam = new QuickActionView(this);
        // Each pop-up is a separate QuickActionView on this activity, so each game button shows
        // only its own pair of items.
        quickAction_TL = new QuickActionView(this);
        quickAction_TLDL = new QuickActionView(this);
        quickAction_phom = new QuickActionView(this);

        // add action items into QuickAction
        quickAction_xam.addActionItem(xam);
        quickAction_xam.addActionItem(xamSolo);

        // Items are added in the order normal then solo, which sets their positions in the pop-up.
        quickAction_TL.addActionItem(tlmn);
        quickAction_TL.addActionItem(tlmnSolo);

        quickAction_TLDL.addActionItem(tlmndl);
        quickAction_TLDL.addActionItem(tlmndlSolo);

        quickAction_phom.addActionItem(phom);
        quickAction_phom.addActionItem(phomSolo);

        // set listnener for action item clicked
        setOnListener(quickAction_TL);
        // All four pop-ups share the same behaviour: a selection goes to callGame, and dismissing
        // clears the highlight frame.
        setOnListener(quickAction_TLDL);
        setOnListener(quickAction_phom);
        setOnListener(quickAction_xam);
        // //// END QUICK ACTION
    }

    /**
     * Maps a quick-action id to a game code, stores it in BemContext.instance.currentGameCode so
     * TablesActivity knows which game to list, then starts TablesActivity and finishes this
     * screen. For example, ID_TLMN_SOLO gives "solotienlenmn". An id matching no case does
     * nothing.
     */
    public void callGame(int actionId) {
        switch (actionId) {
            case ConstantInt.ID_XAM:
                gameCode = "sam";
                BemContext.instance.currentGameCode = gameCode;
                Intent intent = new Intent(this, TablesActivity.class);
                startActivity(intent);
                finish();
                break;
            case ConstantInt.ID_XAM_SOLO:
                gameCode = "solosam";
                BemContext.instance.currentGameCode = gameCode;
                // The intent declared in the ID_XAM case stays in scope for the later cases,
                // because a switch body is one block. Each case assigns it before use.
                intent = new Intent(this, TablesActivity.class);
                startActivity(intent);
                finish();
                break;
            case ConstantInt.ID_TLMN:
                gameCode = "tienlenmn";
                BemContext.instance.currentGameCode = gameCode;
                intent = new Intent(this, TablesActivity.class);
                startActivity(intent);
                finish();
                break;
            case ConstantInt.ID_TLMN_SOLO:
                gameCode = "solotienlenmn";
                BemContext.instance.currentGameCode = gameCode;
                intent = new Intent(this, TablesActivity.class);
                startActivity(intent);
                finish();
                break;
            case ConstantInt.ID_TLMNDL:
                gameCode = "tienlenmndc";
                BemContext.instance.currentGameCode = gameCode;
                intent = new Intent(this, TablesActivity.class);
                startActivity(intent);
                finish();
                break;
            case ConstantInt.ID_TLMNDL_SOLO:
                gameCode = "solotienlenmndc";
                BemContext.instance.currentGameCode = gameCode;
                intent = new Intent(this, TablesActivity.class);
                startActivity(intent);
                finish();
                break;
            case ConstantInt.ID_PHOM:
                gameCode = "phom";
                BemContext.instance.currentGameCode = gameCode;
                intent = new Intent(this, TablesActivity.class);
                startActivity(intent);
                finish();
                break;
            case ConstantInt.ID_PHOM_SOLO:
                gameCode = "solophom";
                BemContext.instance.currentGameCode = gameCode;
                intent = new Intent(this, TablesActivity.class);
                startActivity(intent);
                finish();
                break;

        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case MENU_BACK:
                back2Activity();
                break;
            // The layout forum button shares this branch, so it also closes the right menu, even
            // if the menu is not open.
            case R.id.btn_forum:
            case MENU_FORUM:
                goForum();
                rightMenu.showOptions(false);
                break;
            case MENU_NOTICE:
                getNotify();
                rightMenu.showOptions(false);
                break;
            case MENU_MISSION:
                getMission();
                rightMenu.showOptions(false);
                break;
            case MENU_HELP:
                help();
                rightMenu.showOptions(false);
                break;
            case MENU_FEEDBACK:
                feedBack();
                rightMenu.showOptions(false);
                break;
            case R.id.btn_chat:
                Intent intentChat = new Intent(this, Friend2Activity.class);
                startActivity(intentChat);
                break;
            case R.id.game_tlmn:
                // The frame is placed before the pop-up opens, so the highlight is visible while
                // the pop-up is shown. The pop-up's dismiss listener removes it.
                showFrame(v, R.drawable.game_tlmn);
                quickAction_TL.show(v);
                break;
            case R.id.game_phom:
                showFrame(v, R.drawable.game_phom);
                quickAction_phom.show(v);
                break;
            case R.id.game_chuong:
                // Single-mode game: its code is stored in the shared context before TablesActivity
                // starts, the same as in callGame.
                gameCode = "bacaychuong";
                BemContext.instance.currentGameCode = gameCode;
                intent = new Intent(this, TablesActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.game_lieng:
                gameCode = "lieng";
                BemContext.instance.currentGameCode = gameCode;
                intent = new Intent(this, TablesActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.game_3cay:
                gameCode = "bacay";
                BemContext.instance.currentGameCode = gameCode;
                intent = new Intent(this, TablesActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.game_xam:
                showFrame(v, R.drawable.game_sam);
                quickAction_xam.show(v);
                break;
            case R.id.game_tlmndl:
                showFrame(v, R.drawable.game_tlmn_dl);
                quickAction_TLDL.show(v);
                break;
            case R.id.game_maubinh:
                gameCode = "bing";
                BemContext.instance.currentGameCode = gameCode;
                intent = new Intent(this, TablesActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.game_caothu:
                Intent intent2 = new Intent(this, TopPlayerActivity.class);
                // All three top lists open TopPlayerActivity. They differ only in the "top_player"
                // extra: "level", "rich" or "vip".
                intent2.putExtra("top_player", "level");
                startActivity(intent2);
                break;
            case R.id.game_daigia:
                Intent intent3 = new Intent(this, TopPlayerActivity.class);
                intent3.putExtra("top_player", "rich");
                startActivity(intent3);
                break;
            case R.id.top_huyhieu:
                Intent intent4 = new Intent(this, TopPlayerActivity.class);
                intent4.putExtra("top_player", "vip");
                startActivity(intent4);
                break;
            case R.id.btn_info:
                System.out.println("Call Activity ProfileActivity");
                Intent intentPro = new Intent(this, ProfileActivity.class);
                startActivity(intentPro);
                break;
            case R.id.btn_koin:
                // The balance button opens the top-up screen without finishing this one.
                intent = new Intent(GamesActivity.this, NapTienActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_miss:
                Intent mission = new Intent(this, MissionActivity.class);
                startActivity(mission);
                break;
            case R.id.btn_menu:
                // Opens the right menu. onRightMenu does nothing if the menu is already showing.
                onRightMenu();

                break;
        }
    }

    /**
     * Fetches a drawable from the URL on the calling thread, with 3-second connect and read
     * timeouts, so callers need a background thread. It returns null for a null link, a malformed
     * URL, or any I/O error.
     */
    public Drawable getImage(String link) {
        Drawable drawAble = null;
        if (link != null) {
            try {
                URLConnection url = new URL(link).openConnection();
                url.setConnectTimeout(3000);
                url.setReadTimeout(3000);
                InputStream in = url.getInputStream();
                drawAble = Drawable.createFromStream(in, "");
                in.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return drawAble;
    }

    /**
     * The vector is a flat list of triples: name, description, status. The number of missions is
     * size / 3, so 7 strings give 2 missions and the last string is ignored. An empty vector still
     * opens an empty dialog. The close button is wired after show and dismisses the dialog.
     */
    protected void showDialogMission(Vector<String> vt) {
        final Dialog dialog = new Dialog(GamesActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // The window animation is set before show so that it applies when the dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
        dialog.setContentView(R.layout.dialog_mission);
        LinearLayout main = (LinearLayout) dialog.findViewById(R.id.main);
        ArrayList<Mission> missions = new ArrayList<Mission>();
        for (int i = 0; i < vt.size() / 3; i++) {
            Mission m = new Mission();
            m.name = vt.get(i * 3);
            m.description = vt.get(i * 3 + 1);
            m.status = vt.get(i * 3 + 2);
            missions.add(m);
        }
        for (int i = 0; i < missions.size(); i++) {
            MissionView mv = new MissionView(getBaseContext(), missions.get(i));
            main.addView(mv);
        }
        dialog.show();
        ImageButton ib = (ImageButton) dialog.findViewById(R.id.close);
        ib.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void dispatchEvent(final KEvent event) {
        // BaseActivity handles the event first, then this screen reacts to its own types. Types
        // not listed here are left to the base class.
        super.dispatchEvent(event);
        switch (event.getType()) {
            case KEvent.MISSION_RECEIVED:
                hideLoading();
                // The payload of MISSION_RECEIVED is cast to CommonVectorValue, and its string
                // list is fed to showDialogMission.
                CommonVectorValue cvv = (CommonVectorValue) event.getObject();
                showDialogMission(cvv.getLstStringValue());
                break;
            case KEvent.MESSAGE_LIST:
                hideLoading();
                ListMessageResponse lstMsgProto = (ListMessageResponse) event.getObject();
                lstMsgProto.getLstMessage();
                break;
            case KEvent.UPDATE_BALANCE:
                // A balance push from the server refreshes the label using the value already
                // stored in BemContext.
                btn_koin.setText(Util.formatCurrency(BemContext.instance.balance));
                break;
            case KEvent.LOGOUT_OK:
                hideLoading();
                break;
            case KEvent.USER_INFO_RECEIVED:
                // When user info arrives, ProfileActivity is opened on top of this screen.
                Intent intent4 = new Intent(GamesActivity.this, ProfileActivity.class);
                startActivity(intent4);
                break;
        }

    }

    @Override
    protected void receiveData() {
        Intent intent = getIntent();
        if (intent != null) {
            vsUpdate = intent.getParcelableExtra("vsupdate");
            svEvent = intent.getParcelableExtra("serverevent");
            events = intent.getParcelableExtra("listevent");
        }

        if (events != null) {
            if (events.getEvents() != null && events.getEvents().size() > 0) {

                final Dialog mDialogEvent = new Dialog(GamesActivity.this,
                        android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                mDialogEvent.getWindow().getAttributes().windowAnimations =
                        R.style.Animations_SmileWindow;
                mDialogEvent.setContentView(R.layout.dialog_events);
                LinearLayout layout = (LinearLayout) mDialogEvent.findViewById(R.id.events);
                LinearLayout layout1 = (LinearLayout) mDialogEvent.findViewById(R.id.test);
                final TextView content = (TextView) mDialogEvent.findViewById(R.id.content);
                // The shared title and content lists are cleared first, so they mirror exactly
                // this dialog's events and don't grow on repeated calls.
                BemContext.instance.listTitle.clear();
                BemContext.instance.listContent.clear();
                for (int i = 0; i < events.getEvents().size(); i++) {
                    BemContext.instance.listTitle.add(events.getEvents().get(i).title);
                    BemContext.instance.listContent.add(events.getEvents().get(i).message);
                    final EventView ev = new EventView(this, events.getEvents().get(i).title);
                    // Each event's message is captured in a final local per iteration, so every
                    // tab's listener shows its own text.
                    final String mContent = events.getEvents().get(i).message;
                    ev.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Clicking the tab that is already active does nothing. Otherwise the
                            // highlight moves from the old tab to the clicked one.
                            if (ev != currentLayoutEvent) {
                                content.setText(mContent);
                                ev.layout
                                        .setBackgroundResource(R.drawable.event_tab_hover);
                                currentLayoutEvent.layout
                                        .setBackgroundResource(R.drawable.event_tab);
                                currentLayoutEvent = ev;
                            }
                        }
                    });
                    layout.addView(ev);
                    // The first tab is made current while the dialog is built, before any click
                    // can happen. The click handler relies on currentLayoutEvent being non-null.
                    if (i == 0) {
                        currentLayoutEvent = ev;
                        currentLayoutEvent.layout
                                .setBackgroundResource(R.drawable.event_tab_hover);
                    }
                }

                final LinearLayout ll = (LinearLayout) mDialogEvent.findViewById(R.id.bgr_info_top);
                content.setText(events.getEvents().get(0).message);
                mDialogEvent.show();
                ImageButton ib = (ImageButton) mDialogEvent.findViewById(R.id.close);
                ib.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialogEvent.dismiss();
                        // After dismissing, the header layout is passed to BaseActivity's
                        // unbindDrawables.
                        unbindDrawables(ll);
                    }
                });
            }
        }
    }

    @Override
    protected boolean onKeyBack() {
        // Returns true so the back key is consumed here. Leaving this screen goes through the same
        // logout path as back2Activity.
        BemContext.instance.isNewNotify = true;
        back2Activity();
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        switch (v.getId()) {
            case RIGHT_MENU:
                if (rightMenu.isShow()) {
                    rightMenu.showOptions(false);
                    result = true;
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * The menu view covers the whole parent. While the menu is open, its touch listener closes it
     * and consumes the touch so the views underneath don't react. While closed, it returns false
     * and touches pass through.
     */
    public void addRightMenu(ViewGroup view) {
        rightMenu = new RightMenuView(getBaseContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        view.addView(rightMenu, layoutParams);
        rightMenu.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (rightMenu.isShow()) {
                    rightMenu.showOptions(false);
                    result = true;
                }
                return result;
            }
        });
        Button btn_forum = rightMenu.menu_forum;
        // Each button gets its fixed MENU_* id before this activity is set as its click listener,
        // so onClick's switch can identify it.
        btn_forum.setId(MENU_FORUM);
        btn_forum.setOnClickListener(this);
        Button btn_notice = rightMenu.menu_notice;
        btn_notice.setId(MENU_NOTICE);
        btn_notice.setOnClickListener(this);
        Button btn_mision = rightMenu.menu_mission;
        btn_mision.setId(MENU_MISSION);
        btn_mision.setOnClickListener(this);
        Button btn_help = rightMenu.menu_help;
        btn_help.setId(MENU_HELP);
        btn_help.setOnClickListener(this);
        Button btn_feedback = rightMenu.menu_feedback;
        btn_feedback.setId(MENU_FEEDBACK);
        btn_feedback.setOnClickListener(this);
    }

    /**
     * The null check covers calls made before addRightMenu has created the menu.
     */
    public void onRightMenu() {
        if (rightMenu != null) {
            if (!rightMenu.isShow()) {
                rightMenu.showOptions(true);
            }
        }
    }

    /**
     * Only the action id matters; pos is ignored. On dismiss, the overlay views are removed when a
     * highlight was created, and quick_frame is hidden in every case.
     */
    public void setOnListener(QuickActionView quickAction) {
        quickAction.setOnActionItemClickListener(new QuickActionView.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickActionView source, int pos,
                                    int actionId) {
                callGame(actionId);
            }
        });

        quickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (over_img != null) {
                    over_img.setVisibility(View.GONE);
                    quick_frame.removeAllViews();
                }
                quick_frame.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Places an ImageView the same size as the tapped button at the button's screen coordinates
     * inside quick_frame. For example, a 200 by 80 button at (120, 340) gets a 200 by 80 overlay
     * with left margin 120 and top margin 340. The margins are screen coordinates, so the overlay
     * lines up when quick_frame's top-left corner is the screen's.
     */
    public void showFrame(View v, int id) {
        quick_frame.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        over_img = new ImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(v.getWidth(),
                v.getHeight());
        params.setMargins(location[0], location[1], 0, 0);
        over_img.setLayoutParams(params);
        // A new ImageView is added on each call. The pop-up's dismiss listener removes all of
        // them.
        quick_frame.addView(over_img);
        over_img.setBackgroundResource(id);
    }

}
