/*
 * ListView that adds pull-to-refresh through a header and load-more through a footer. The header
 * is hidden by a negative top padding equal to its measured height. Touch moves change that
 * padding and step a state machine (NONE, PULL, RELESE, REFLASHING) that redraws the header's
 * arrow, spinner and text. Stopping a scroll with the last row showing calls onLoad once until
 * loadComplete runs. Releasing past the header height calls onReflash until reflashComplete runs.
 * Callers set the two listeners and must call the matching complete method when their work ends.
 */
package net.it577.wash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新(顶部header_layout), 滚到底部加载下一页(底部footer_layout)的ListView
 */
public class LoadReflashView extends ListView implements AbsListView.OnScrollListener {
	private static final int NONE = 0; // 正常状态
	private static final int PULL = 1; // 下拉状态
	private static final int RELESE = 2; // 松开可以刷新
	private static final int REFLASHING = 3; // 正在刷新
	private View header;
	private View footer;
	private int headerHeight;
	private int firstVisibleItem;
	private int lastVisibleItem;
	private int totalItemCount;
	private boolean isLoading;
	private boolean isRemark; // 在列表最顶端按下
	private int startY;
	private int state;
	private ILoadListener iLoadListener;
	private IReflashListener iReflashListener;

	public LoadReflashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.header_layout, null);
		// measure(0, 0) passes UNSPECIFIED specs, so the header reports its natural height before
		// layout. That height is both the hide offset and the pull distance needed to refresh.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		topPadding(-headerHeight);
		// Passing false for selectable keeps the header from acting as a list item. It is added in
		// the constructor, before any adapter is set.
		addHeaderView(header, null, false);
		footer = inflater.inflate(R.layout.footer_layout, null);
		// The loading indicator stays hidden until a load starts.
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private void topPadding(int topPadding) {
		header.setPadding(header.getPaddingLeft(), topPadding, header.getPaddingRight(),
				header.getPaddingBottom());
		header.invalidate();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// This is the index one past the last visible row, so it equals totalItemCount exactly
		// when the final row is on screen. For example, first 5 plus 8 visible gives 13, which
		// matches a total of 13.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// isLoading blocks repeat loads until loadComplete resets it.
		if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE && !isLoading
				&& iLoadListener != null) {
			isLoading = true;
			footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
			iLoadListener.onLoad();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is tracked only when the drag starts with the first row at the top and no
			// refresh is running.
			if (firstVisibleItem == 0 && state != REFLASHING) {
				isRemark = true;
				startY = (int) ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRemark && state != REFLASHING) {
				// space is how far the finger has moved down since ACTION_DOWN, and the header's
				// top padding becomes space minus headerHeight. With a 100 px header, a 60 px drag
				// gives padding -40, showing 60 px of the header in PULL. A 130 px drag passes the
				// header height and moves to RELESE.
				int space = (int) ev.getY() - startY;
				if (space > 0) {
					topPadding(space - headerHeight);
				}
				int newState = space > headerHeight ? RELESE : space > 0 ? PULL : NONE;
				// The header is redrawn only when the state changes, not on every move.
				if (newState != state) {
					state = newState;
					reflashViewByState();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			isRemark = false;
			// A refresh starts only if the finger is released past the header height and a
			// listener is set. Otherwise the header snaps back hidden, unless a refresh is already
			// running.
			if (state == RELESE && iReflashListener != null) {
				state = REFLASHING;
				reflashViewByState();
				iReflashListener.onReflash();
			} else if (state != REFLASHING) {
				state = NONE;
				reflashViewByState();
			}
			break;
		}
		// The event always goes on to ListView, so normal scrolling keeps working.
		return super.onTouchEvent(ev);
	}

	private void reflashViewByState() {
		TextView tip = (TextView) header.findViewById(R.id.tip);
		ImageView arrow = (ImageView) header.findViewById(R.id.arrow);
		ProgressBar progress = (ProgressBar) header.findViewById(R.id.progressBar);
		switch (state) {
		case NONE:
			// Padding of minus the header height hides the header again.
			topPadding(-headerHeight);
			break;
		case PULL:
		case RELESE:
			arrow.setVisibility(View.VISIBLE);
			// The arrow turns 180 degrees once the pull is far enough to refresh.
			arrow.setRotation(state == RELESE ? 180 : 0);
			progress.setVisibility(View.GONE);
			tip.setText(state == RELESE ? "松开可以刷新" : "下拉可以刷新");
			break;
		case REFLASHING:
			// Padding 0 keeps the whole header visible while refreshing.
			topPadding(0);
			arrow.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			tip.setText("正在刷新...");
			break;
		}
	}

	/**
	 * Hides the header and leaves REFLASHING so new pulls are accepted, then stamps the
	 * last-update time.
	 */
	public void reflashComplete() {
		state = NONE;
		reflashViewByState();
		TextView lastupdatetime = (TextView) header.findViewById(R.id.lastupdate_time);
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		lastupdatetime.setText(format.format(new Date(System.currentTimeMillis())));
	}

	public void loadComplete() {
		isLoading = false;
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
	}

	public void setLoadInterface(ILoadListener iLoadListener) {
		this.iLoadListener = iLoadListener;
	}

	public void setReflashInterface(IReflashListener iReflashListener) {
		this.iReflashListener = iReflashListener;
	}

	public interface ILoadListener {
		void onLoad();
	}

	public interface IReflashListener {
		void onReflash();
	}
}
