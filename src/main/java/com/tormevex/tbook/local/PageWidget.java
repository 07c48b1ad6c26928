package com.tormevex.tbook.local;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tormevex.tbook.local.browser.TxtBookController;

/**
 * The reading view. The controller draws the page being left on getCurPage() and the page being
 * turned to on getNextPage(); this view animates from the one to the other in the page mode
 * (0 simulation, 1 cover, 2 slide, 3 none). A tap on the right third or a drag to the left turns
 * forward, the left third or a drag to the right turns back, the middle is a plain click.
 */
public class PageWidget extends View {

    public interface PageStateListener {
        boolean isOpen();
    }

    private Bitmap curPage;
    private Bitmap nextPage;
    private int pageMode;
    private int bgColor = 0xffffffff;
    private TxtBookController controller;
    private PageStateListener stateListener;
    private ValueAnimator animator;
    private final Paint shadowPaint = new Paint();
    /** 1 forward, -1 back, 0 idle. */
    private int direction;
    /** How far the turn has gone, 0..1. */
    private float turned;
    private float downX;
    private boolean dragging;
    private final int touchSlop;

    public PageWidget(Context context) {
        this(context, null);
    }

    public PageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        curPage = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.RGB_565);
        nextPage = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.RGB_565);
        touchSlop = (int) (8 * dm.density);
    }

    public Bitmap getCurPage() {
        return curPage;
    }

    public Bitmap getNextPage() {
        return nextPage;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public void setBgColor(int color) {
        bgColor = color;
        postInvalidate();
    }

    public void setController(TxtBookController controller) {
        this.controller = controller;
    }

    public void setPageStateListener(PageStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    /**
     * Asks the controller for the next (forward) or previous page. False when there is none.
     */
    private boolean turn(boolean forward) {
        if (controller == null || isAnimating() || (stateListener != null && stateListener.isOpen()))
            return false;
        if (forward) {
            controller.turnForward();
            if (controller.isAtLastPage() || controller.isLoadFailed()) return false;
        } else {
            controller.turnBack();
            if (controller.isAtFirstPage() || controller.isLoadFailed()) return false;
        }
        direction = forward ? 1 : -1;
        turned = 0;
        return true;
    }

    /**
     * Runs the turn on to its end, or back to its start when cancelled; then the shown page is
     * the new one, or the old one again.
     */
    private void finishTurn(final boolean cancel) {
        if (pageMode == 3) {
            endTurn(cancel);
            return;
        }
        animator = ValueAnimator.ofFloat(turned, cancel ? 0f : 1f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                turned = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                endTurn(cancel);
            }
        });
        animator.start();
    }

    private void endTurn(boolean cancel) {
        if (cancel) {
            controller.undoTurn();
        } else {
            Bitmap shown = nextPage;
            nextPage = curPage;
            curPage = shown;
        }
        direction = 0;
        turned = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && direction == 0) {
                    dragging = turn(dx < 0);
                }
                if (dragging && width > 0) {
                    turned = Math.max(0f, Math.min(1f, Math.abs(dx) / width));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    float moved = (event.getX() - downX) * -direction;
                    finishTurn(moved < width / 10f);
                } else if (event.getX() > width * 2 / 3f) {
                    if (turn(true)) finishTurn(false);
                } else if (event.getX() < width / 3f) {
                    if (turn(false)) finishTurn(false);
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    finishTurn(true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        int w = getWidth();
        if (direction == 0) {
            canvas.drawBitmap(curPage, 0, 0, null);
            return;
        }
        float shift = turned * w;
        switch (pageMode) {
            case 2:
                // slide: both pages move together
                canvas.drawBitmap(curPage, -direction * shift, 0, null);
                canvas.drawBitmap(nextPage, direction * (w - shift), 0, null);
                break;
            case 1:
            case 0:
                if (direction > 0) {
                    // forward: the old page leaves to the left over the new one
                    canvas.drawBitmap(nextPage, 0, 0, null);
                    canvas.drawBitmap(curPage, -shift, 0, null);
                    drawEdge(canvas, w - shift);
                } else {
                    // back: the previous page comes in from the left over the old one
                    canvas.drawBitmap(curPage, 0, 0, null);
                    canvas.drawBitmap(nextPage, shift - w, 0, null);
                    drawEdge(canvas, shift);
                }
                break;
            default:
                canvas.drawBitmap(nextPage, 0, 0, null);
        }
    }

    /**
     * The shadow along the moving edge; simulation mode draws a wider, curled one.
     */
    private void drawEdge(Canvas canvas, float x) {
        float size = pageMode == 0 ? 60 : 20;
        shadowPaint.setShader(new LinearGradient(x, 0, x + size, 0, 0x66000000, 0x00000000, Shader.TileMode.CLAMP));
        canvas.drawRect(x, 0, x + size, getHeight(), shadowPaint);
    }
}
