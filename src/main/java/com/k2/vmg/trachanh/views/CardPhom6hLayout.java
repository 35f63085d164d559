package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.k2.vmg.trachanh.Cards;
import com.k2.vmg.trachanh.activity.GamePhomActivity;
import com.k2.vmg.trachanh.animation.AnimationUtil;
import com.k2.vmg.trachanh.gambling.CardMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import k2.bem.R;

/**
 * The hand of the player at 6h, in Phỏm or in Tiến lên mode. A tap raises or lowers a card; the
 * raised cards are the ones that the buttons play.
 * 
 * A card id is rank*4 + suit (see Cards). In Phỏm a phom is three or more cards of a rank, or
 * three or more cards in sequence of one suit, the ace low; each caught card must end in a phom,
 * no two in the same one.
 */
public class CardPhom6hLayout extends RelativeLayout {
	public static final int MODE_PHOM = 0;
	public static final int MODE_TIEN_LEN = 1;

	public GamePhomActivity phomActivity;
	private int mode = MODE_PHOM;
	private List<CardViewPhom> lstCard = new ArrayList<CardViewPhom>();
	/**
	 * Field initializers run after the View constructor, so getResources is already available.
	 */
	private final float density = getResources().getDisplayMetrics().density;
	/**
	 * The height a raised card rises by. A lowered card sits this far below the top.
	 */
	private int upCard = (int) (16 * density);
	private int hCard = (int) (70 * density);
	/**
	 * Cards keep a 5:7 ratio: 70 dp high gives 50 dp wide.
	 */
	private int wCard = hCard * 5 / 7;

	private OnClickListener onCardClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			CardViewPhom cv = (CardViewPhom) v;
			cv.isUp = !cv.isUp;
			LayoutParams par = (LayoutParams) cv.getLayoutParams();
			// A raised card sits at the top, a lowered one upCard below it.
			par.topMargin = cv.isUp ? 0 : upCard;
			cv.setLayoutParams(par);
		}
	};

	public CardPhom6hLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The card height fills the view minus the room to rise: with h 100 px and upCard 32,
		// hCard is 68 and wCard is 48. layoutCards adds and removes views, so it is posted to run
		// after the current layout pass instead of inside it.
		if (h > upCard) {
			hCard = h - upCard;
			wCard = hCard * 5 / 7;
			post(new Runnable() {
				@Override
				public void run() {
					layoutCards(0);
				}
			});
		}
	}

	/**
	 * Places the cards from left to right in list order, overlapping when the row is too narrow.
	 * With a duration, each card slides there from where it was.
	 */
	private void layoutCards(int duration) {
		int n = lstCard.size();
		// Spreads the cards over the width, but never more than a card width apart. With width
		// 400, wCard 50 and 11 cards, step is min(50, 350/10) = 35. With one card, or a view no
		// wider than a card, step is two thirds of a card.
		int step = n > 1 && getWidth() > wCard ? Math.min(wCard, (getWidth() - wCard) / (n - 1))
				: wCard * 2 / 3;
		// Views are added again in list order, so later cards draw on top of earlier ones.
		removeAllViews();
		for (int i = 0; i < n; i++) {
			CardViewPhom cv = lstCard.get(i);
			LayoutParams par = new LayoutParams(wCard, hCard);
			par.leftMargin = i * step;
			par.topMargin = cv.isUp ? 0 : upCard;
			if (duration > 0) {
				// Starts at the offset from the view's last place to its new one and slides to
				// zero.
				Animation a = new TranslateAnimation(cv.getLeft() - par.leftMargin, 0, cv.getTop()
						- par.topMargin, 0);
				a.setDuration(duration);
				cv.startAnimation(a);
			}
			addView(cv, par);
		}
	}

	private CardViewPhom newCard(int cardId, int fromX, int fromY) {
		CardViewPhom cv = new CardViewPhom(getContext(), cardId);
		cv.setOnClickListener(onCardClick);
		// the card's last place, which layoutCards slides it from
		cv.layout(fromX, fromY, fromX + wCard, fromY + hCard);
		return cv;
	}

	/**
	 * Takes a new hand, sorted; a deal slides the cards in from the middle.
	 */
	public void setCard(List<Integer> lstCardId, boolean chiaBai) {
		reset();
		for (Integer cardId : lstCardId) {
			// New cards start at the top middle of the row.
			lstCard.add(newCard(cardId, getWidth() / 2, 0));
		}
		// Raised state is cleared. A deal slides the cards in over 500 ms; otherwise they are
		// placed at once.
		xepBai(false, chiaBai ? 500 : 0, true);
	}

	public void setCardCatch(int cardId) {
		CardViewPhom cv = getCardView(cardId);
		// A card not in the hand is ignored.
		if (cv != null) {
			cv.setCatched(true);
		}
	}

	public void reset() {
		lstCard.clear();
		removeAllViews();
	}

	private int order(int cardId) {
		if (mode == MODE_TIEN_LEN) {
			// the Tiến lên id grows with the card's strength
			return (Integer) CardMapper.convertCardRenderToTienLen(
					new Vector<Integer>(Arrays.asList(cardId))).get(0);
		}
		// In Phỏm the id itself orders by rank, then suit.
		return cardId;
	}

	/**
	 * Sorts the hand by rank, then suit. byPhom puts the best phoms first, each with its tag (Phỏm
	 * mode only). moveDown lowers the raised cards. duration is the slide time in ms.
	 */
	public void xepBai(boolean byPhom, int duration, boolean moveDown) {
		for (CardViewPhom cv : lstCard) {
			// Tags are cleared first, so a card no longer in a phom loses its tag.
			cv.setPhomTag(-1);
			cv.isUp = cv.isUp && !moveDown;
		}
		Collections.sort(lstCard, new Comparator<CardViewPhom>() {
			@Override
			public int compare(CardViewPhom a, CardViewPhom b) {
				return order(a.getCardId()) - order(b.getCardId());
			}
		});
		// Cards of the best phoms come first, in phom order, each tagged with its phom index. The
		// other cards follow in the sorted order.
		if (byPhom && mode == MODE_PHOM) {
			List<CardViewPhom> sorted = new ArrayList<CardViewPhom>();
			ArrayList<ArrayList<Integer>> lstPhom = getListPhomTotNhat();
			for (int i = 0; i < lstPhom.size(); i++) {
				for (Integer cardId : lstPhom.get(i)) {
					CardViewPhom cv = getCardView(cardId);
					// Every card in these phoms comes from the hand, so getCardView finds it.
					cv.setPhomTag(i);
					sorted.add(cv);
				}
			}
			for (CardViewPhom cv : lstCard) {
				if (!sorted.contains(cv)) {
					sorted.add(cv);
				}
			}
			lstCard = sorted;
		}
		layoutCards(duration);
	}

	public void moveDownAll() {
		for (CardViewPhom cv : lstCard) {
			cv.isUp = false;
		}
		layoutCards(0);
	}

	public CardViewPhom getCardView(int cardId) {
		for (CardViewPhom cv : lstCard) {
			if (cv.getCardId() == cardId) {
				return cv;
			}
		}
		return null;
	}

	public List<CardViewPhom> getListUpCard() {
		List<CardViewPhom> lst = new ArrayList<CardViewPhom>();
		for (CardViewPhom cv : lstCard) {
			if (cv.isUp) {
				lst.add(cv);
			}
		}
		return lst;
	}

	public Vector<Integer> getListUpCardInCardId() {
		Vector<Integer> v = new Vector<Integer>();
		for (CardViewPhom cv : getListUpCard()) {
			v.add(cv.getCardId());
		}
		return v;
	}

	private List<Integer> getListCardId(boolean onlyCatched) {
		List<Integer> lst = new ArrayList<Integer>();
		for (CardViewPhom cv : lstCard) {
			if (cv.isCatched || !onlyCatched) {
				lst.add(cv.getCardId());
			}
		}
		return lst;
	}

	/**
	 * Takes the cards out of the hand and gives back their views, which keep their last place.
	 */
	public List<CardViewPhom> dropCard(List<Integer> lstCardId) {
		List<CardViewPhom> lst = new ArrayList<CardViewPhom>();
		for (Integer cardId : lstCardId) {
			CardViewPhom cv = getCardView(cardId);
			if (cv != null) {
				// Ids not in the hand are skipped. Removed views are not laid out again, so they
				// keep the place they last had.
				lstCard.remove(cv);
				lst.add(cv);
			}
		}
		// The remaining cards move to their new places without sliding.
		layoutCards(0);
		return lst;
	}

	public void dropCard(CardViewPhom cv) {
		dropCard(Arrays.asList(cv.getCardId()));
	}

	public List<CardViewPhom> guiCard(List<Integer> lstCardId) {
		return dropCard(lstCardId);
	}

	public List<List<CardViewPhom>> haPhomByCardId(List<List<Integer>> lstPhom) {
		List<List<CardViewPhom>> lst = new ArrayList<List<CardViewPhom>>();
		for (List<Integer> phom : lstPhom) {
			lst.add(dropCard(phom));
		}
		return lst;
	}

	public void drawCard(int cardId) {
		// The drawn card slides in over 300 ms from above the top middle.
		lstCard.add(newCard(cardId, getWidth() / 2, -hCard));
		layoutCards(300);
	}

	/**
	 * Puts a caught card beside the hand cards it makes a phom with, sliding it in from pFrom (a
	 * point in this layout), and marks it caught.
	 */
	public void catchedCard(List<Integer> lstCardIdPhom, int cardId, Point pFrom) {
		CardViewPhom cv = newCard(cardId, pFrom == null ? getWidth() / 2 : pFrom.x,
				pFrom == null ? -hCard : pFrom.y);
		cv.setCatched(true);
		// By default the caught card goes at the end. Otherwise it goes after the hand card of
		// lstCardIdPhom that comes last in that list and is found in the hand.
		int index = lstCard.size();
		if (lstCardIdPhom != null) {
			for (Integer id : lstCardIdPhom) {
				CardViewPhom c = getCardView(id);
				if (c != null) {
					index = lstCard.indexOf(c) + 1;
				}
			}
		}
		lstCard.add(index, cv);
		layoutCards(300);
	}

	public boolean hasCatchedCard() {
		return getListCardId(true).size() > 0;
	}

	public boolean hasPhom() {
		return getListPhomTotNhat().size() > 0;
	}

	/**
	 * Whether the cards make a phom.
	 */
	static boolean isPhom(List<Integer> cards) {
		List<Integer> s = new ArrayList<Integer>(cards);
		Collections.sort(s);
		// Fewer than 3 cards is never a phom. In sorted order, a same-suit sequence is ids 4
		// apart: {1, 5, 9} is one, and so is {0, 1, 2} (one rank). No sequence wraps from the top
		// rank back to rank 0.
		boolean sameRank = s.size() >= 3, sequence = s.size() >= 3;
		for (int i = 1; i < s.size(); i++) {
			sameRank &= s.get(i) / 4 == s.get(0) / 4;
			sequence &= s.get(i) % 4 == s.get(0) % 4 && s.get(i) / 4 == s.get(i - 1) / 4 + 1;
		}
		return sameRank || sequence;
	}

	/**
	 * Every phom that the cards can make, each in card order.
	 */
	private static List<ArrayList<Integer>> getAllPhom(List<Integer> cards) {
		List<ArrayList<Integer>> lst = new ArrayList<ArrayList<Integer>>();
		List<Integer> s = new ArrayList<Integer>(cards);
		Collections.sort(s);
		// Ranks 0 to 12 cover ids 0 to 51.
		for (int rank = 0; rank < 13; rank++) {
			ArrayList<Integer> same = new ArrayList<Integer>();
			for (Integer cardId : s) {
				if (cardId / 4 == rank) {
					same.add(cardId);
				}
			}
			if (same.size() >= 3) {
				lst.add(same);
			}
			// With four of a rank, each three-card subset is offered as well, so the search can
			// spare one of the four for a run.
			for (int i = 0; same.size() == 4 && i < 4; i++) {
				ArrayList<Integer> three = new ArrayList<Integer>(same);
				three.remove(i);
				lst.add(three);
			}
		}
		for (Integer cardId : s) {
			ArrayList<Integer> run = new ArrayList<Integer>();
			run.add(cardId);
			// Every run of 3 or more from each start is added, so all sub-runs appear: ids 0, 4,
			// 8, 12 give [0,4,8], [0,4,8,12] and [4,8,12].
			for (int next = cardId + 4; s.contains(next); next += 4) {
				run.add(next);
				if (run.size() >= 3) {
					lst.add(new ArrayList<Integer>(run));
				}
			}
		}
		return lst;
	}

	private static int countIn(List<Integer> phom, List<Integer> cards) {
		int n = 0;
		for (Integer cardId : phom) {
			n += cards.contains(cardId) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Scores a choice of phoms: the caught cards in them, then their cards, then their points (the
	 * points left out of the phoms count against the player).
	 */
	private static int[] score(List<ArrayList<Integer>> lstPhom, List<Integer> catched) {
		int[] score = new int[3];
		for (List<Integer> phom : lstPhom) {
			score[0] += countIn(phom, catched);
			score[1] += phom.size();
			for (Integer cardId : phom) {
				// A card counts rank + 1 points, so rank 0 counts 1.
				score[2] += cardId / 4 + 1;
			}
		}
		return score;
	}

	private static boolean better(int[] a, int[] b) {
		for (int i = 0; i < a.length; i++) {
			if (a[i] != b[i]) {
				return a[i] > b[i];
			}
		}
		// Equal scores are not better, so the earlier choice is kept.
		return false;
	}

	/**
	 * The best choice of phoms from allPhom (from index from on) that uses only free cards and puts
	 * no two caught cards in one phom.
	 */
	private static ArrayList<ArrayList<Integer>> getBestPhom(List<ArrayList<Integer>> allPhom,
			int from, List<Integer> free, List<Integer> catched) {
		// Tries every set of non-overlapping phoms, taking each phom at most once in index order.
		// An empty result scores {0,0,0}.
		ArrayList<ArrayList<Integer>> best = new ArrayList<ArrayList<Integer>>();
		for (int i = from; i < allPhom.size(); i++) {
			ArrayList<Integer> phom = allPhom.get(i);
			// At most one caught card may go in each phom.
			if (free.containsAll(phom) && countIn(phom, catched) <= 1) {
				// Works on a copy, so the later choices of this loop still see the same free
				// cards.
				List<Integer> rest = new ArrayList<Integer>(free);
				rest.removeAll(phom);
				ArrayList<ArrayList<Integer>> with = getBestPhom(allPhom, i + 1, rest, catched);
				// The list returned by the recursion is new, so adding to it changes no other
				// result.
				with.add(0, phom);
				if (better(score(with, catched), score(best, catched))) {
					best = with;
				}
			}
		}
		return best;
	}

	private static ArrayList<ArrayList<Integer>> getBestPhom(List<Integer> cards, List<Integer> catched) {
		return getBestPhom(getAllPhom(cards), 0, cards, catched);
	}

	/**
	 * The best phoms of the hand: all caught cards in them if possible, then as many cards as
	 * possible, then the fewest points left.
	 */
	public ArrayList<ArrayList<Integer>> getListPhomTotNhat() {
		return getBestPhom(getListCardId(false), getListCardId(true));
	}

	/**
	 * The phoms to lay down: the best phoms of the raised cards, or of the whole hand when none is
	 * raised. With mustHaveCatched the list is empty unless every caught card is in them.
	 */
	public Vector<Vector<Integer>> getListPhomToHa(boolean mustHaveCatched) {
		// Uses the raised cards when any are raised, else the whole hand.
		List<Integer> cards = getListUpCardInCardId();
		if (cards.isEmpty()) {
			cards = getListCardId(false);
		}
		List<Integer> catched = getListCardId(true);
		ArrayList<ArrayList<Integer>> best = getBestPhom(cards, catched);
		Vector<Vector<Integer>> v = new Vector<Vector<Integer>>();
		// score[0] counts the caught cards placed in phoms, so equality means every caught card is
		// placed. With no caught cards this always holds.
		if (!mustHaveCatched || score(best, catched)[0] == catched.size()) {
			for (ArrayList<Integer> phom : best) {
				v.add(new Vector<Integer>(phom));
			}
		}
		return v;
	}

	/**
	 * The hand cards that can catch cardId: the first two make a phom with it, the others could
	 * too. Caught cards are not used, and all caught cards, cardId among them, must still fit in
	 * phoms of their own; else the list is empty.
	 */
	public List<Integer> getListCardIdCanMakePhom(int cardId) {
		List<Integer> lst = new ArrayList<Integer>();
		List<Integer> hand = getListCardId(false);
		List<Integer> catched = getListCardId(true);
		// The candidate counts as caught for this check.
		hand.add(cardId);
		catched.add(cardId);
		// If catching it would leave some caught card out of every phom, no card may catch it.
		if (score(getBestPhom(hand, catched), catched)[0] < catched.size()) {
			return lst;
		}
		// This also removes cardId and every caught card, so pairs are made only from free hand
		// cards.
		hand.removeAll(catched);
		for (int i = 0; i < hand.size(); i++) {
			for (int j = i + 1; j < hand.size(); j++) {
				// isPhom sorts its own copy, so the order of the three cards does not matter.
				if (isPhom(Arrays.asList(hand.get(i), hand.get(j), cardId))) {
					for (Integer id : Arrays.asList(hand.get(i), hand.get(j))) {
						if (!lst.contains(id)) {
							lst.add(id);
						}
					}
				}
			}
		}
		return lst;
	}

	/**
	 * Raises the cards that can be sent onto the given phoms, and lowers the others.
	 */
	public void suggestCardGui(List<List<Integer>> lstPhom) {
		for (CardViewPhom cv : lstCard) {
			cv.isUp = false;
		}
		for (List<Integer> phom : lstPhom) {
			List<Integer> p = new ArrayList<Integer>(phom);
			boolean found = true;
			// Repeats until a pass raises nothing, because one card can make the next one fit. For
			// phom 8, 12, 16 with 0 and 4 in hand, 0 fails in the first pass and fits only after 4
			// is added.
			while (found) {
				found = false;
				for (CardViewPhom cv : lstCard) {
					p.add(cv.getCardId());
					// Cards already raised are skipped, and a card that does not fit is taken back
					// off p.
					if (!cv.isUp && isPhom(p)) {
						// A raised card stays in p, so later cards are tested against the grown
						// phom.
						cv.isUp = found = true;
					} else {
						p.remove(p.size() - 1);
					}
				}
			}
		}
		layoutCards(0);
	}

	/**
	 * The middle of a seat (0, 3, 6 or 9 o'clock) on the table view.
	 */
	static Point getSeatCenter(View table, int pos) {
		// 6 o'clock and any other value fall to the bottom seat.
		int w = table.getWidth(), h = table.getHeight();
		switch (pos) {
		case 0:
			return new Point(w / 2, h / 5);
		case 3:
			return new Point(w * 4 / 5, h / 2);
		case 9:
			return new Point(w / 5, h / 2);
		default:
			return new Point(w / 2, h * 3 / 4);
		}
	}

	/**
	 * A card image for the table, tagged with its card id.
	 */
	static ImageView newCardImage(Context context, int cardId, int w, int h) {
		ImageView img = new ImageView(context);
		// cardId indexes Cards.cards directly.
		img.setImageResource(Cards.cards[cardId]);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setTag(Integer.valueOf(cardId));
		img.setLayoutParams(new android.widget.LinearLayout.LayoutParams(w, h));
		return img;
	}

	/**
	 * Once the view is laid out, slides it in from (fromX, fromY), a point in the window; a null
	 * start fades it in.
	 */
	static void flyIn(final View v, final Point from) {
		// The view's place in the window is known only after layout, so the work is posted.
		v.post(new Runnable() {
			@Override
			public void run() {
				int[] loc = new int[2];
				v.getLocationInWindow(loc);
				Animation a = from == null ? new AlphaAnimation(0f, 1f) : new TranslateAnimation(
						from.x - loc[0], 0, from.y - loc[1], 0);
				a.setDuration(500);
				v.startAnimation(a);
			}
		});
	}

	public void showUpKoin2(ViewGroup layoutEffect, int koin, int pos) {
		Point p = getSeatCenter(layoutEffect, pos);
		// The koin amount rises 50 dp from the seat's middle.
		AnimationUtil.showUpKoin2(layoutEffect, koin, p, new Point(p.x, p.y - (int) (50 * density)));
	}

	private int addStatus(ViewGroup layoutEffect, int pos, int offsetY, int resId) {
		// A negative seat shows nothing and returns height 0.
		if (pos < 0) {
			return 0;
		}
		// The status is 160 x 40 dp. Its height is returned so the caller can offset the next
		// status by it.
		int w = (int) (160 * density), h = (int) (40 * density);
		Point p = getSeatCenter(layoutEffect, pos);
		// The win label is drawn offsetY higher. Every other status passes offsetY on to
		// addStatusAnimation2.
		if (resId == R.drawable.stt_thang) {
			AnimationUtil.addWinAnimation(layoutEffect, new Point(p.x, p.y - offsetY), w, h, resId);
		} else {
			AnimationUtil.addStatusAnimation2(layoutEffect, p, w, h, resId, offsetY);
		}
		return h;
	}

	public int addWinAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_thang);
	}

	public int addWinAnimation(ViewGroup layoutEffect, int pos) {
		return addStatus(layoutEffect, pos, 0, R.drawable.stt_thang);
	}

	public int addUAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_u);
	}

	public int addUKhanAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_u_khan);
	}

	public int addU3KAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_u_3k);
	}

	public int addU4KAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_u_4k);
	}

	public int addDenAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_den);
	}

	public int addThoi2Animation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_thoi2);
	}

	public int addThoi3DoiThongAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_thoi_3_doithong);
	}

	public int addThoi4DoiThongAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_thoi_4_doithong);
	}

	public int addThoiTuQuyAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_thoi_tuquy);
	}

	public int addThuaCongAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_thua_cong);
	}

	public int addSanhRongAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_tl_sanh_rong);
	}

	public int addNamDoiThongAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_tl_5doi_thong);
	}

	public int addSauDoiAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_tl_6doi);
	}

	public int addTuQuy2Animation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_tu_quy_2);
	}

	public int add2TuQuyAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_2_tuquy);
	}

	public int addDongChat12Animation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_tl_dongchat_12);
	}

	public int add4SamCoAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_tl_4_samco);
	}

	public int addThang3BichAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_tl_thang_3bich);
	}

	public int addDen3BichAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_tl_den_3bich);
	}

	public int addSanh10Animation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_xam_sanh_10);
	}

	public int addNamDoiAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_xam_5doi);
	}

	public int addDongChat10Animation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_xam_dongchat_10);
	}

	public int addBaSamCoAnimation(ViewGroup layoutEffect, int pos, int offsetY) {
		return addStatus(layoutEffect, pos, offsetY, R.drawable.stt_xam_3_samco);
	}

	public int addPhatBao1Animation(ViewGroup layoutEffect, int pos) {
		return addStatus(layoutEffect, pos, 0, R.drawable.stt_xam_phat_bao1);
	}
}
