/*
 * Steps a fling on a WheelView once per run. Each run moves the wheel's total scroll by a
 * hundredth of the current velocity, brings the velocity 20 closer to zero, and sends message 1000
 * to the wheel's handler. The starting velocity is clamped to ±2000. On a non-looping wheel,
 * passing the first or last item pins the offset at that edge. Once the velocity is within 20 of
 * zero, the task calls cancelFuture and sends message 2000.
 */
package com.yd.task.lucky.newyear.module.order.widget.contrarywind.timer;

import com.yd.task.lucky.newyear.module.order.widget.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class InertiaTimerTask extends TimerTask {
    private final WheelView mWheelView;
    private final float mFirstVelocityY;
    private float mCurrentVelocityY;

    public InertiaTimerTask(WheelView wheelView, float velocityY) {
        mWheelView = wheelView;
        mFirstVelocityY = velocityY;
        // Integer.MAX_VALUE marks that the starting velocity has not been taken yet.
        mCurrentVelocityY = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        // 首次滑动速度
        if (mCurrentVelocityY == (float)Integer.MAX_VALUE) {
            // 首次滑动速度绝对值是否大于2000
            if (Math.abs(mFirstVelocityY) > 2000.0F) {
                mCurrentVelocityY = (mFirstVelocityY > 0.0F ? 2000.0F : -2000.0F);
            } else {
                mCurrentVelocityY = mFirstVelocityY;
            }
        }

        if (Math.abs(mCurrentVelocityY) >= 0.0F && Math.abs(mCurrentVelocityY) <= 20.0F) {
            // [0, 20] 滑动速度上下限
            mWheelView.cancelFuture();
            mWheelView.getHandler().sendEmptyMessage(2000);
        } else {
            // Example: a velocity of 2000 moves 20 units this run, and the next run at 1980 moves
            // 19.
            int i = (int) (mCurrentVelocityY / 100.0F);

            WheelView wheelView = mWheelView;
            wheelView.setTotalScrollY(wheelView.getTotalScrollY() - i);
            if (!mWheelView.isLoop()) {
                float itemHeight = mWheelView.getItemHeight();
                float top = -mWheelView.getInitPosition() * itemHeight;
                float bottom = (mWheelView.getItemsCount() - 1 -
                        mWheelView.getInitPosition()) * itemHeight;

                // Within a quarter item of an edge, that edge is reset to the offset before this
                // step, so the offset is pinned where the step began.
                if (mWheelView.getTotalScrollY() - itemHeight * 0.25D < top) {
                    top = mWheelView.getTotalScrollY() + i;
                } else if (mWheelView.getTotalScrollY() + itemHeight * 0.25D > bottom) {
                    bottom = mWheelView.getTotalScrollY() + i;
                }

                // Past an edge, velocity becomes 40 or -40; the decrement below leaves 20 or -20,
                // so the next run falls in [0, 20] and stops.
                if (mWheelView.getTotalScrollY() <= top) {
                    mCurrentVelocityY = 40.0F;
                    mWheelView.setTotalScrollY((int) top);
                } else if (mWheelView.getTotalScrollY() >= bottom) {
                    mWheelView.setTotalScrollY((int) bottom);
                    mCurrentVelocityY = -40.0F;
                }
            }

            // Moves velocity 20 toward zero each run, in either direction.
            if (mCurrentVelocityY < 0.0F) {
                mCurrentVelocityY += 20.0F;
            } else {
                mCurrentVelocityY -= 20.0F;
            }

            // Sent on every moving step, after the offset update.
            mWheelView.getHandler().sendEmptyMessage(1000);
        }

    }
}
