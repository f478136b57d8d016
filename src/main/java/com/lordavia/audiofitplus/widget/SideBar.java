/*
 * Draws a column of letters centered in the view and turns touches into letter choices.
 * dispatchTouchEvent maps the touch Y to a row of itemHeight pixels and, when the row changes,
 * calls the LetterListener and stores it in selectedIndex, which onDraw highlights. Lifting the
 * finger clears the highlight.
 */
package com.lordavia.audiofitplus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lordavia.audiofitplus.R;

/*
 *   快速浏览的字母导航条
 */
public class SideBar extends View {
	/**
	 * onDraw and dispatchTouchEvent use letters with no null check, so it must be set before the
	 * view draws or is touched.
	 */
	private String[] letters;//显示的字母

	private LetterListener listener;
	/**
	 * -1 means no letter is highlighted.
	 */
	private int selectedIndex = -1;//点击的位置
	private Paint paint = new Paint();
	private Context context;

    public SideBar(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
	}

	public SideBar(Context context, String[] letters) {
		super(context);
		this.letters = letters;
		this.context=context;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int y = (int) (getHeight() - letters.length * itemHeight) / 2;
		final int index = (int) ((event.getY() - y) / itemHeight);
		final float x = event.getY();
		final int oldChoose = selectedIndex;
		final LetterListener listener = this.listener;
		Log.d("side bar",index+"=getHeight()="+getHeight()+ "=y=" + x);
		switch (action) {
		case MotionEvent.ACTION_UP:
			selectedIndex = -1;//当点击后松手，点击的位置重置
			invalidate();
			break;
		default:
			if (oldChoose != index&&index>=0&& index<letters.length) {
				if (listener != null) {
					listener.onLetterChanged(letters[index]);
				}
				selectedIndex = index;
				invalidate();
			}
			break;
		}
		return true;
	}

	/**
	 * Row height in pixels, shared by drawing and hit testing so touches line up with drawn
	 * letters.
	 */
	private int itemHeight =26;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
       
		//居中绘制
		final int adjHeight = (getHeight() - (letters.length * itemHeight)) / 2 + 15;
		final int adjWidth = getWidth();
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(context.getResources().getColor(R.color.side_bar_text));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(18);
			if (i == selectedIndex) {
				paint.setColor(context.getResources().getColor(R.color.a_main_color));
				paint.setFakeBoldText(true);
			}
			//x,y为当前字母的显示起始位置，x,左右居中显示，y从上到下根据itemheight均匀分布
			float xPos = adjWidth / 2 - paint.measureText(letters[i]) / 2;
			float yPos = (float) ((itemHeight * i)+adjHeight);
			canvas.drawText(letters[i], xPos, yPos, paint);
			// reset clears every setting, which is why color, typeface, size and anti-aliasing are
			// set again at the top of each pass.
			paint.reset();
		}

	}

	public void setLetters(String[] letters) {
		this.letters = letters;
		invalidate();
	}


	public void setOnTouchingLetterChangedListener(LetterListener listener) {
		this.listener = listener;
	}

	public interface LetterListener {
		public void onLetterChanged(String s);
	}

}
