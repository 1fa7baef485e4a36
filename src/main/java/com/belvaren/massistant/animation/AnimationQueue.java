package com.belvaren.massistant.animation;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * add, addFirst, poll, getLast, isEmpty, size and clear lock on the queue; other inherited methods
 * do not.
 */
public final class AnimationQueue extends LinkedList
{
    public AnimationQueue()
    {
        this.firstPending = true;
    }

    @Override
    public final void add(int i, Object obj)
    {
        insertAnimation(i, (AnimationFrame)obj);
    }

    @Override
    public final boolean add(Object obj)
    {
        return addAnimation((AnimationFrame) obj);
    }

    @Override
    public final void addFirst(Object obj)
    {
        addFirstAnimation((AnimationFrame)obj);
    }

    @Override
    public final Object getLast() {
        return getLastAnimation();
    }

    @Override
    public final Object poll()
    {
        return pollAnimation();
    }

    public final synchronized AnimationFrame getLastAnimation() {
        return (AnimationFrame)super.getLast();
    }

    public final synchronized void addFirstAnimation(AnimationFrame animationFrame) {
        super.addFirst(animationFrame);
    }

    public final synchronized boolean addAnimation(AnimationFrame animationFrame) {
        return super.add(animationFrame);
    }

    public final synchronized void insertAnimation(int location, AnimationFrame animationFrame) {
        super.add(location, animationFrame);
    }

    @Override
    public final synchronized boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public final synchronized int size() {
        return super.size();
    }

    @Override
    public final synchronized void clear() {
        super.clear();
    }

    /**
     * 次に再生するアニメーションをキューから選ぶ。
     * 後続がある場合、初回以外の初回限定のものと低優先度のものは飛ばす。
     */
    private AnimationFrame selectNext() {
        // Runs under pollAnimation's lock. The queue must hold a frame, because the first one is
        // read without a null check.
        logQueue();
        AnimationFrame firstItem = (AnimationFrame)super.poll();
        
        String message = "Next Animation name=" + firstItem.getName() 
        						+ ", priority=" + firstItem.getType()
        						+ ", neighbor=" + firstItem.getDescription();
        boolean isEmpty = isEmpty();//キューの残がない
        
        // First-only frames are skipped after the first poll; this branch returns null only when
        // nothing follows.
        if (!firstPending && firstItem.isHidden() ) {
            message = "Skip first-only type: " + firstItem.getName();
            if (isEmpty) {
                return null;
            }else{
                return selectNext(); 
            }
        }else if(!isEmpty)
        {
            // Scanning from the back takes the latest match. Example: with A polled and [B, A, C]
            // left, B is dropped, the later A is returned and [C] remains.
            for (int i = size() - 1; i >= 0; i--) { 
                final AnimationFrame last = (AnimationFrame)get(i);

                // A type 0 frame is skipped whenever anything follows it.
                if (firstItem.getType() == 0)
                {
                    message = "Skip LOW priority type: " + firstItem.getName();
                    return selectNext();
                }
                
                if (last.getName().equals(firstItem.getName())) {//キューの名前と次に表示すべきアニメーションの名前が同じ
                    removeRange(0, i);
                    logQueue();

                    firstItem = (AnimationFrame)super.poll();
                    message = "Result: " + firstItem.getName();
                    return firstItem;
                }
                
                // The last frame never counts as a neighbor. Example: with description N and [X,
                // N, Y] left, the polled frame, X and N are dropped and Y is chosen.
                if (i < size() - 1 
                    && firstItem.getDescription() != null && last.getName().equals(firstItem.getDescription())) {//コンテキストな情報があり、キューの名前と一致する場合
                    removeRange(0, i + 1);
                    return selectNext();
                }
            }
        }

        message = "Result: " + firstItem.getName();
        return firstItem;
    }

    public final synchronized AnimationFrame pollAnimation()
    {
        AnimationFrame animation = selectNext();
        // Cleared even when the poll returns null.
        if (firstPending)
        	firstPending = false;
        return animation;
    }

    private void logQueue() {
        StringBuilder sb = new StringBuilder();
        for (Iterator it = iterator(); it.hasNext();) {
            AnimationFrame frame = (AnimationFrame)it.next();
            sb.append(frame.getName()).append(' ');
        }
        String message = "Animation List: " + sb.toString();
    }

    private boolean firstPending;
}
