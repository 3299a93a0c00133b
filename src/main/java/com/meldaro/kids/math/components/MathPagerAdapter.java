/*
 * Supplies one study page per NumbersInfo entry to a MathViewPager. Each page shows a background,
 * a number image, a hand image and tappable animals decoded from assets. A BitmapHandler per
 * position owns a page's view and bitmaps and lives in a position-keyed cache. It is created
 * lazily in instantiateItem (page 0 eagerly in the constructor), removed and freed in destroyItem,
 * and every cached one is freed by release. The scroll listener hides the arrows while dragging;
 * when the pager settles on a new page it resets the previous page's animals and speaks the new
 * page's number.
 */
package com.meldaro.kids.math.components;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldaro.kids.math.R;
import com.meldaro.kids.math.entities.AnimalBitmap;
import com.meldaro.kids.math.entities.NumbersInfo;
import com.meldaro.kids.math.utils.FileUtils;
import com.meldaro.kids.math.utils.SoundManager;
import com.meldaro.kids.math.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter for view pager which draws the content of pages
 */
public class MathPagerAdapter extends PagerAdapter {

	private static final String TAG = "math";
	private static final String PREFIX = "***** ";

	private final Activity activity;
	private final LayoutInflater inflater;
	private final AssetManager assets;
	private final MathViewPager viewPager;
	private final SoundManager soundManager;

	private final Map<Integer, BitmapHandler> viewCache;

	private boolean enabled;

	/**
	 * The first page's handler is built here with its arrows shown and its number spoken, because
	 * the scroll listener reacts only to later page changes.
	 */
	public MathPagerAdapter(final Activity activity, final MathViewPager viewPager) {
		super();

		this.activity = activity;
		this.viewPager = viewPager;

		inflater = LayoutInflater.from(activity);

		// The sound preference is read once, when the adapter is built, and handed to
		// SoundManager.getInstance.
		soundManager = SoundManager.getInstance(isSoundEnabled());
		soundManager.setContext(activity);

		assets = activity.getAssets();

		viewCache = new HashMap<Integer, BitmapHandler>();
		BitmapHandler handler = new BitmapHandler(inflater, NumbersInfo.values()[0]);
		handler.showArrows();
		viewCache.put(0, handler);

		soundManager.playCifraNumber(0);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Position the pager last settled on; it starts at 0 to match the page whose number
			// the constructor plays.
			int previousPage = 0;

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				/*******************  NOTE *************************/
				// it MUST NOT be logic on this callback,
				// because it called multiple times for each action
				/***************************************************/
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				final int currentItem = viewPager.getCurrentItem();
				// The current page's handler may be absent from the cache, so both branches check
				// for null.
				final BitmapHandler bitmapHandler = viewCache.get(currentItem);
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					//started dragging hide arrows
					if(bitmapHandler != null) {
						bitmapHandler.hideArrows();
					}
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					//show arrows
					if(bitmapHandler != null) {
						bitmapHandler.showArrows();
					}

					// Only settling on a different page counts as a change. For example, moving
					// from 2 to 3 resets page 2's animals, sets previousPage to 3 and speaks
					// number 3.
					if (currentItem != previousPage) {
						final BitmapHandler previousHandler = viewCache.get(previousPage);
						if (previousHandler != null) {
							// setNotClickedAnimals decodes bitmaps, so it runs on a new thread,
							// and that method posts its view changes back to the UI thread.
							new Thread(new Runnable() {
								@Override
								public void run() {
									previousHandler.setNotClickedAnimals();
								}
							}).start();
						}
						previousPage = currentItem;
						soundManager.playCifraNumber(previousPage);
					}
				}
			}
		});
	}

	private boolean isSoundEnabled() {
		// Sound is on when the key has never been stored.
		return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("sound_study", true);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A cached handler is reused, which is how the handler built for page 0 in the constructor
		// is picked up; otherwise a new one is built from the NumbersInfo value at this position.
		BitmapHandler handler = viewCache.get(position);
		if (handler == null) {
			handler = new BitmapHandler(inflater, NumbersInfo.values()[position]);
			viewCache.put(position, handler);
		}
		// The page's root view is both added to the container and returned as the page key, which
		// isViewFromObject compares with equals.
		container.addView(handler.getView(), 0);
		return handler.getView();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View childView = (View) object;
		container.removeView(childView);
		// Once removed, a handler revisiting this position is rebuilt, and the rebuild reads each
		// animal's clicked flag again from the same NumbersInfo entry.
		BitmapHandler removedHandler = viewCache.remove(position);
		if (removedHandler != null) {
			removedHandler.free();
		}

	}

	@Override
	public int getCount() {
		// One page per NumbersInfo value; positions index that array directly.
		return NumbersInfo.values().length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public Parcelable saveState() {
		return super.saveState();
	}

	/**
	 * Releases the sound manager and frees every cached handler, leaving the cache empty.
	 */
	public void release() {
		soundManager.release();
		for (BitmapHandler handler : viewCache.values()) {
			handler.free();
		}
		viewCache.clear();
	}

	/**
	 * Per-page holder: inflates study_layout, decodes the page's bitmaps, wires its listeners and
	 * counts animal taps so that paging is locked during a round and unlocked once every animal
	 * has been tapped.
	 */
	private class BitmapHandler {

		/**
		 * Taps counted on this page since the last full round, with the animals already clicked when
		 * the page was built. It also sets which number is spoken on each tap.
		 */
		private int clickCounter = 0;
		private final Bitmap background;
		private final Bitmap number;
		private final Bitmap hand;
		private final View view;
		private final NumbersInfo info;
		/**
		 * Animal bitmaps keyed by drawable id; each animal has its normal or its active image
		 * here, depending on its clicked state.
		 */
		private final Map<String, Bitmap> animals;

		private final View.OnClickListener nextListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BitmapHandler.this.hideArrows();
				// The arrows are hidden before the scroll; the scroll listener shows them again
				// once the pager is idle.
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
			}
		};

		private final View.OnClickListener previousListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BitmapHandler.this.hideArrows();
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
			}
		};

		private final View.OnClickListener numberClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Number and hand taps both use the pager's current item rather than this page's
				// position; the two match while this page is on screen.
				soundManager.playCifraNumber(viewPager.getCurrentItem());
			}
		};

		private final View.OnClickListener handClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundManager.playNumber(viewPager.getCurrentItem());
			}
		};

		public BitmapHandler(LayoutInflater inflater, final NumbersInfo info) {
			this.info = info;
			view = inflater.inflate(R.layout.study_layout, null);

			// The background is decoded at the screen's smaller side, and the number and hand at a
			// third of it, so 720 gives 240.
			background = FileUtils.decodeFile(info.backId(), SystemUtils.getMinScreenSize(activity), assets);
			number = FileUtils.decodeFile(info.numberId(), Math.round(SystemUtils.getMinScreenSize(activity) / 3),
					assets);
			hand = FileUtils.decodeFile(info.handId(), Math.round(SystemUtils.getMinScreenSize(activity) / 3), assets);
			animals = new HashMap<String, Bitmap>();
			replaceAnimalView();
			// Arrows start hidden; showArrows runs from the scroll listener, or from the
			// constructor for page 0.
			hideArrows();
		}

		public View getView() {
			return view;
		}

		public void free() {
			recycleBitmap(background);
			recycleBitmap(hand);
			recycleBitmap(number);
			for (Bitmap bitmap : animals.values()) {
				recycleBitmap(bitmap);
			}
			animals.clear();
		}

		private void recycleBitmap(Bitmap bitmap) {
			// bitmaps are not recycled explicitly
		}

		private void replaceAnimalView() {
			ViewGroup group = (ViewGroup) view.findViewById(R.id.animals);
			// Each number has its own animal layout, which is inserted into the shared animals
			// group.
			View viewToInsert = inflater.inflate(info.layoutId(), group, false);
			group.setBackgroundDrawable(new BitmapDrawable(background));
			group.addView(viewToInsert);

			final ImageView numberView = (ImageView) view.findViewById(R.id.number);
			numberView.setImageBitmap(number);
			numberView.setOnClickListener(numberClickListener);

			final ImageView handView = (ImageView) view.findViewById(R.id.hand);
			handView.setImageBitmap(hand);
			handView.setOnClickListener(handClickListener);

			final ImageView arrowNext = (ImageView) view.findViewById(R.id.arrow_next);
			arrowNext.setOnClickListener(nextListener);
			final ImageView arrowPrevious = (ImageView) view.findViewById(R.id.arrow_prev);
			arrowPrevious.setOnClickListener(previousListener);

			for (final AnimalBitmap animalBitmap : info.getAnimalBitmaps()) {
				final ImageView image = (ImageView) view.findViewById(animalBitmap.getPicId());
				// An already clicked animal shows its active image and counts as tapped. Every animal
				// gets the listener, which ignores taps while the animal is clicked.
				if (animalBitmap.isClicked()) {
					clickCounter++;
					Bitmap activeDrawable = FileUtils.decodeFile(animalBitmap.getActiveDrawableId(),
							animalBitmap.getSize(), assets);
					animals.put(animalBitmap.getActiveDrawableId(), activeDrawable);
					image.setImageBitmap(activeDrawable);
				} else {
					Bitmap drawable = FileUtils.decodeFile(animalBitmap.getDrawableId(), animalBitmap.getSize(), assets);
					animals.put(animalBitmap.getDrawableId(), drawable);
					image.setImageBitmap(drawable);
				}
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!animalBitmap.isClicked()) {
							Bitmap activeDrawable = FileUtils.decodeFile(animalBitmap.getActiveDrawableId(),
									animalBitmap.getSize(), assets);
							animals.put(animalBitmap.getActiveDrawableId(), activeDrawable);
							image.setImageBitmap(activeDrawable);

							recycleBitmap(animals.remove(animalBitmap.getDrawableId()));

							animalBitmap.setClicked(true);
							// The counter's value before the increment picks the sound: the first
							// tap plays playNumber(0), the second playNumber(1), and so on.
							soundManager.playNumber(clickCounter);
							clickCounter++;

							// With three animals, the third tap brings the counter to 3: it resets
							// to 0, swiping is enabled again and the arrows become active and
							// clickable. With more than one animal, the first tap instead locks
							// paging and removes the arrow listeners until the round is finished.
							if (clickCounter == info.getAnimalBitmaps().size()) {
								clickCounter = 0;
								viewPager.setPagingEnabled(true);
								arrowNext.setImageResource(R.drawable.navigation_right_active);
								arrowPrevious.setImageResource(R.drawable.navigation_left_active);
								arrowNext.setOnClickListener(nextListener);
								arrowPrevious.setOnClickListener(previousListener);
							} else if (clickCounter == 1) {
								viewPager.setPagingEnabled(false);
								arrowNext.setImageResource(R.drawable.navigation_right);
								arrowPrevious.setImageResource(R.drawable.navigation_left);
								arrowNext.setOnClickListener(null);
								arrowPrevious.setOnClickListener(null);
							}
						}
					}
				});
			}
		}

		/**
		 * Called on a worker thread: it decodes there and posts each image swap, with its change
		 * to the bitmap map, to the UI thread.
		 */
		public void setNotClickedAnimals() {
			// With the counter at 0 and every flag cleared, the next round on this page starts
			// again from the first number.
			clickCounter = 0;
			for (final AnimalBitmap animalBitmap : info.getAnimalBitmaps()) {
				if (animalBitmap.isClicked()) {
					final ImageView image = (ImageView) view.findViewById(animalBitmap.getPicId());
					animalBitmap.setClicked(false);
					final Bitmap drawable = FileUtils.decodeFile(animalBitmap.getDrawableId(), animalBitmap.getSize(),
							assets);
					image.post(new Runnable() {
						@Override
						public void run() {
							animals.put(animalBitmap.getDrawableId(), drawable);
							image.setImageBitmap(drawable);
							recycleBitmap(animals.remove(animalBitmap.getActiveDrawableId()));
						}
					});
				}
			}
		}

		public void hideArrows() {
			view.findViewById(R.id.arrow_next).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.arrow_prev).setVisibility(View.INVISIBLE);
		}

		public void showArrows() {
			// Next is shown on every page but the last, and previous on every page but the first;
			// neither branch hides an arrow, so an end page relies on the arrows being hidden
			// beforehand.
			if (viewPager.getCurrentItem() != getCount() - 1) {
				view.findViewById(R.id.arrow_next).setVisibility(View.VISIBLE);
			}
			if (viewPager.getCurrentItem() != 0) {
				view.findViewById(R.id.arrow_prev).setVisibility(View.VISIBLE);
			}
		}
	}
}
