package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import k2.bem.R;

/**
 * The Phỏm table. Each seat (0, 3, 6, 9 o'clock) has three rows: its dropped cards, then its
 * caught cards and laid-down phoms, then the cards it shows at the end. A phom is a row of its
 * own, tagged with its list of card ids.
 */
public class PhomCardLayout extends RelativeLayout {
	/**
	 * These are the clock positions of the seats. An index into SEATS is the same index into
	 * seats.
	 */
	private static final int[] SEATS = { 0, 3, 6, 9 };
	/**
	 * These are the child indexes inside each seat's vertical layout. They hold only because the
	 * constructor adds the rows in this order.
	 */
	private static final int ROW_DROP = 0, ROW_PHOM = 1, ROW_HAND = 2;

	public CardPhom6hLayout cardPhom6h;
	public RelativeLayout layoutEffect;
	/** The phoms that the other players have laid down. */
	public List<List<Integer>> lstPhomOfPartner = new ArrayList<List<Integer>>();

	private final float density = getResources().getDisplayMetrics().density;
	/**
	 * The card size is given in dp and turned into pixels. At density 2, 26 x 36 dp becomes 52 x
	 * 72 px.
	 */
	private int wCard = (int) (26 * density), hCard = (int) (36 * density);
	private LinearLayout[] seats = new LinearLayout[SEATS.length];

	public PhomCardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < SEATS.length; i++) {
			seats[i] = new LinearLayout(context);
			seats[i].setOrientation(LinearLayout.VERTICAL);
			for (int row = ROW_DROP; row <= ROW_HAND; row++) {
				seats[i].addView(new LinearLayout(context));
			}
			// Each seat stands 90 dp in from its side of the table.
			addView(seats[i], getSeatParams(SEATS[i], (int) (90 * density)));
		}
	}

	/**
	 * Places a view beside a seat, margin away from that side of the table.
	 */
	static LayoutParams getSeatParams(int pos, int margin) {
		LayoutParams par = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The seats at 0h and 6h are centred across the table; those at 3h and 9h are centred down
		// it.
		par.addRule(pos == 0 || pos == 6 ? CENTER_HORIZONTAL : CENTER_VERTICAL);
		par.addRule(pos == 0 ? ALIGN_PARENT_TOP : pos == 3 ? ALIGN_PARENT_RIGHT
				: pos == 6 ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_LEFT);
		// The seat at 6h gets twice the bottom margin. At density 2 that is 180 px on three sides
		// and 360 px at the bottom.
		par.setMargins(margin, margin, margin, pos == 6 ? margin * 2 : margin);
		return par;
	}

	private LinearLayout getRow(int pos, int row) {
		for (int i = 0; i < SEATS.length; i++) {
			if (SEATS[i] == pos) {
				return (LinearLayout) seats[i].getChildAt(row);
			}
		}
		// Any pos that is not a seat falls back to seats[2], the seat at 6h.
		return (LinearLayout) seats[2].getChildAt(row);
	}

	private ImageView addCard(ViewGroup row, int cardId, Point from) {
		ImageView img = CardPhom6hLayout.newCardImage(getContext(), cardId, wCard, hCard);
		row.addView(img);
		CardPhom6hLayout.flyIn(img, from);
		return img;
	}

	private void setCards(int pos, int row, List<Integer> lstCardId) {
		getRow(pos, row).removeAllViews();
		for (Integer cardId : lstCardId) {
			// The row is looked up again for every card, so this adds into the row that was just
			// cleared.
			addCard(getRow(pos, row), cardId, null);
		}
	}

	private ImageView findCard(ViewGroup row, int cardId) {
		for (int i = 0; i < row.getChildCount(); i++) {
			// This matches a child whose tag equals the id. An untagged child never matches, and
			// neither does a phom row, whose tag is a list.
			if (Integer.valueOf(cardId).equals(row.getChildAt(i).getTag())) {
				return (ImageView) row.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Where a view is in the window.
	 */
	private Point getWindowPoint(View v) {
		int[] loc = new int[2];
		v.getLocationInWindow(loc);
		return new Point(loc[0], loc[1]);
	}

	/**
	 * Turns a point of the hand at 6h into a point of the window.
	 */
	private Point fromHand(List<Point> lstPoint, int i) {
		// This gives null when there are no points, too few points, or no hand layout; the card is
		// then passed null as its start.
		if (lstPoint == null || i >= lstPoint.size() || cardPhom6h == null) {
			return null;
		}
		Point p = getWindowPoint(cardPhom6h);
		// The points are relative to cardPhom6h, so the hand's window position is added to them.
		return new Point(p.x + lstPoint.get(i).x, p.y + lstPoint.get(i).y);
	}

	public void reset() {
		for (LinearLayout seat : seats) {
			for (int row = ROW_DROP; row <= ROW_HAND; row++) {
				((ViewGroup) seat.getChildAt(row)).removeAllViews();
			}
		}
		// The partner phoms are cleared along with the views, so a new game starts with none.
		lstPhomOfPartner.clear();
	}

	public void setOffHandCard(int pos, List<Integer> lstCardId) {
		setCards(pos, ROW_DROP, lstCardId);
	}

	public void setCatchedCard(int pos, List<Integer> lstCardId) {
		setCards(pos, ROW_PHOM, lstCardId);
	}

	public void setOnHandCard(int pos, List<Integer> lstCardId) {
		setCards(pos, ROW_HAND, lstCardId);
	}

	/**
	 * Shows a seat's phoms. replaceCatched first takes away the caught cards shown alone, which
	 * are now in the phoms.
	 */
	public void haPhomsCard(int pos, List<List<Integer>> lstPhom, boolean replaceCatched) {
		LinearLayout row = getRow(pos, ROW_PHOM);
		// The loop runs backwards so that removing a child does not shift the ones still to be
		// checked. When replaceCatched is false it does not run at all. Only lone cards (tagged
		// Integer) go; phom rows, tagged with a list, stay.
		for (int i = row.getChildCount() - 1; i >= 0 && replaceCatched; i--) {
			if (row.getChildAt(i).getTag() instanceof Integer) {
				row.removeViewAt(i);
			}
		}
		for (List<Integer> phom : lstPhom) {
			// Each phom is copied because the copy becomes the row's tag, and playerGuiCard later
			// adds cards to that tag.
			addPhom(pos, new ArrayList<Integer>(phom), null);
		}
	}

	private LinearLayout addPhom(int pos, List<Integer> phom, List<Point> lstFrom) {
		LinearLayout viewPhom = new LinearLayout(getContext());
		viewPhom.setTag(phom);
		// The right padding of half a card keeps one phom apart from the next.
		viewPhom.setPadding(0, 0, wCard / 2, 0);
		for (int i = 0; i < phom.size(); i++) {
			addCard(viewPhom, phom.get(i), fromHand(lstFrom, i));
		}
		getRow(pos, ROW_PHOM).addView(viewPhom);
		// The phoms of the 6h seat are not listed. The list holds the same object as the tag, so
		// cards later sent into a partner's phom also show up in lstPhomOfPartner.
		if (pos != 6) {
			lstPhomOfPartner.add(phom);
		}
		return viewPhom;
	}

	public void setPhom6h(List<List<Integer>> lstPhom) {
		haPhomsCard(6, lstPhom, true);
	}

	/**
	 * Lays down this player's phoms, taken from the hand: the cards slide from their places there.
	 */
	public void haPhom6h(List<List<CardViewPhom>> lstPhomView) {
		for (List<CardViewPhom> lstView : lstPhomView) {
			List<Integer> phom = new ArrayList<Integer>();
			List<Point> lstPoint = new ArrayList<Point>();
			for (CardViewPhom cv : lstView) {
				phom.add(cv.getCardId());
				// The position is taken relative to the card's parent, and fromHand reads it as a
				// point inside cardPhom6h.
				lstPoint.add(new Point(cv.getLeft(), cv.getTop()));
			}
			addPhom(6, phom, lstPoint);
		}
	}

	public void playerDropCard(int pos, int cardId, Point pointFrom) {
		addCard(getRow(pos, ROW_DROP), cardId, fromHand(pointFrom == null ? null : Arrays
				.asList(pointFrom), 0));
	}

	/**
	 * A card back slides from the middle of the table to the seat that drew.
	 */
	public void playerDrawCard(int pos) {
		// The card back is drawn on layoutEffect when it is set, otherwise on this table.
		final ViewGroup parent = layoutEffect != null ? layoutEffect : this;
		final ImageView img = new ImageView(getContext());
		img.setImageResource(R.drawable.card_back);
		Point to = CardPhom6hLayout.getSeatCenter(parent, pos);
		LayoutParams par = new LayoutParams(wCard, hCard);
		par.leftMargin = to.x;
		par.topMargin = to.y;
		parent.addView(img, par);
		// The offsets run from the parent's centre to zero at the seat. For example, with a width
		// of 800 and to.x of 100, the card starts 300 px right of the seat, which is the centre.
		Animation a = new TranslateAnimation(parent.getWidth() / 2 - to.x, 0, parent.getHeight() / 2
				- to.y, 0);
		a.setDuration(500);
		a.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The removal is posted so it does not run inside the animation callback, which is
				// called while the parent draws.
				parent.post(new Runnable() {
					@Override
					public void run() {
						parent.removeView(img);
					}
				});
			}
		});
		img.startAnimation(a);
	}

	/**
	 * The seat whose dropped cards hold cardId, or -1.
	 */
	public int findOffHandCardPlayerPos(int cardId) {
		// Seats are searched in the order 0, 3, 6, 9, and the first seat holding the card wins.
		for (int pos : SEATS) {
			if (findCard(getRow(pos, ROW_DROP), cardId) != null) {
				return pos;
			}
		}
		return -1;
	}

	/**
	 * Takes a dropped card off the table and tells where it was, as a point of the hand at 6h.
	 */
	public Point removeOffHandCard(int pos, int cardId) {
		ImageView img = findCard(getRow(pos, ROW_DROP), cardId);
		if (img == null) {
			return null;
		}
		// The window position is read before removal, while the card is still laid out.
		Point p = getWindowPoint(img);
		getRow(pos, ROW_DROP).removeView(img);
		if (cardPhom6h != null) {
			Point hand = getWindowPoint(cardPhom6h);
			// The point is made relative to the hand. Without cardPhom6h it stays a window point.
			p.offset(-hand.x, -hand.y);
		}
		return p;
	}

	/**
	 * Moves a dropped card to another seat's row, sliding it from where it was.
	 */
	private void moveCard(int posFrom, int rowFrom, int posTo, int rowTo, int cardId) {
		ImageView img = findCard(getRow(posFrom, rowFrom), cardId);
		Point from = null;
		// A card that is not found is still added to the target row, with null as its start.
		if (img != null) {
			from = getWindowPoint(img);
			getRow(posFrom, rowFrom).removeView(img);
		}
		addCard(getRow(posTo, rowTo), cardId, from);
	}

	public void playerCatchedCard(int posCatched, int posBecatched, int cardId) {
		// The caught card lands in the catcher's phom row as a lone card tagged Integer.
		// haPhomsCard with replaceCatched removes such cards once the phoms are shown.
		moveCard(posBecatched, ROW_DROP, posCatched, ROW_PHOM, cardId);
	}

	/**
	 * After a catch, a dropped card passes to another seat so that the drop turns stay even.
	 */
	public void processChuyenCard(int posChuyen, int posNhan, int cardId) {
		moveCard(posChuyen, ROW_DROP, posNhan, ROW_DROP, cardId);
	}

	/**
	 * Adds the sent cards to the receiver's phoms that they fit, in as many rounds as a card needs
	 * another sent card to fit.
	 */
	@SuppressWarnings("unchecked")
	public void playerGuiCard(int posGui, int posNhan, List<Integer> lstCardId, List<Point> lstPoint) {
		LinearLayout row = getRow(posNhan, ROW_PHOM);
		// rest holds the sent cards not yet placed. A pass that places any card starts another
		// pass, so a card that fits only after another sent card has joined gets placed later. The
		// loop ends on a pass that places nothing, and cards that fit no phom are never shown.
		List<Integer> rest = new ArrayList<Integer>(lstCardId);
		boolean found = true;
		while (found) {
			found = false;
			for (int j = 0; j < row.getChildCount(); j++) {
				if (!(row.getChildAt(j).getTag() instanceof List)) {
					continue;
				}
				ViewGroup viewPhom = (ViewGroup) row.getChildAt(j);
				List<Integer> phom = (List<Integer>) viewPhom.getTag();
				// The loop walks a copy because cards are removed from rest inside it.
				for (Integer cardId : new ArrayList<Integer>(rest)) {
					// The card is tried by appending it to the phom. If the result is not a phom,
					// the else branch takes it off again.
					phom.add(cardId);
					if (CardPhom6hLayout.isPhom(phom)) {
						// Sorting puts the card at its rank. For example, [5, 6, 7] plus 4 becomes
						// [4, 5, 6, 7], and the view goes in at index 0.
						Collections.sort(phom);
						// The start point uses the card's index in lstCardId, because lstPoint
						// follows that order and not rest.
						ImageView img = addCard(viewPhom, cardId, fromHand(lstPoint, lstCardId.indexOf(cardId)));
						// addCard appends the view at the end, so it is moved to the card's sorted
						// index.
						viewPhom.removeView(img);
						viewPhom.addView(img, phom.indexOf(cardId));
						rest.remove(cardId);
						found = true;
					} else {
						phom.remove(phom.size() - 1);
					}
				}
			}
		}
	}

	public void testShowOffHandCard() {
		for (int pos : SEATS) {
			setOffHandCard(pos, Arrays.asList(4, 17, 30, 43));
		}
	}

	public void testShowCatchedCard() {
		for (int pos : SEATS) {
			setCatchedCard(pos, Arrays.asList(8, 21));
		}
	}
}
