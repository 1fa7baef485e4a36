/*
 * A Handler that plays animations frame by frame on its Looper. A refill step decodes bitmaps from
 * the current sequence's cursor into a two-slot ring buffer. A timed step takes one bitmap, hands
 * it to the GirlView and posts a redraw to the UI thread, then re-posts itself 75 ms later. When a
 * cursor runs out, the next animation is polled from the queue unless the current code is in the
 * looping set, and each change is broadcast and passed to matching listeners. Rotate mode plays
 * distances around a sequence's middle frame and returns there before it ends.
 */
package com.belvaren.massistant.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvaren.massistant.speech.PhraseDispatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnimationHandler extends Handler {
	/**
	 * Only the first two codes drive the playback loop: MSG_UPDATE shows one buffered bitmap and
	 * re-posts itself, and MSG_PUSH_UPDATE refills the buffer.
	 */
	static final int MSG_UPDATE = 1;
	static final int MSG_PUSH_UPDATE = 2;
	public static final int MSG_CHANGE_TYPE = 3;
	public static final int MSG_PLAY_ANIMATION_FORWARD = 4;
	public static final int MSG_PLAY_ROTATE = 5;
	public static final int MSG_ENTER_ROTATE = 6;
	public static final int MSG_EXIT_ROTATE = 7;
	public static final int MSG_SELECT_ANIMATION = 15;
	public static final int MSG_INSERT_TYPES = 14;
	public static final int MSG_REMOVE_TYPES = 9;
	public static final int MSG_EXIT = 10;
	public static final int MSG_RELOAD_DB = 11;
	private static final int WAIT_TIME = 75; // ms

	private static final String TAG = AnimationHandler.class.getSimpleName();
	private AnimationQueue queue;
	/**
	 * Volatile so that getCurrentAnimation and isCurrentNotepad, called from other threads, see
	 * the latest value.
	 */
	private volatile AnimationFrame currentAnimation;
	private final float scale;
	private final PhraseDispatcher speechListener;
	/**
	 * Codes from the last MSG_CHANGE_TYPE, reduced to those the library knows and expanded with
	 * transition codes before they are queued.
	 */
	private final List<String> pendingCodes = new ArrayList<String>();

	private boolean rotating;
	/**
	 * Cursor over the sequence being loaded; null makes the next refill pick a new sequence.
	 */
	private FrameCursor player;
	private FrameSequence rotationData; // for rotate mode
	private final BitmapFactory.Options decodeOptions;

	/**
	 * Static, so the listener list is shared by every handler instance.
	 */
	private static volatile List<SelectionSource> listeners = new ArrayList<SelectionSource>();

	/**
	 * These references are weak so the handler does not keep the views alive; the posted tasks
	 * read them directly.
	 */
	WeakReference viewRef;
	WeakReference animationViewRef;

	private final Runnable invalidateTask;
	private final Runnable scrollTask;
	final WeakReference girlViewRef;

	/**
	 * MSG_UPDATE shows and reschedules a frame only while this is true.
	 */
	private volatile boolean active;

	public AnimationHandler(final View view, final GirlView imageView, final AnimationLibrary library,
			final float scale, final PhraseDispatcher speechListener) {
		super();
		this.animationLibrary = library;
		this.scale = scale;
		this.speechListener = speechListener;
		invalidateTask = new InvalidateViewsTask(this);
		scrollTask = new ScrollViewInvalidateTask(this);

		queue = new AnimationQueue();
		// The refill step fills this buffer up to two bitmaps.
		bitmapBuffer = new RingBuffer(2);
		girlViewRef = new WeakReference<GirlView>(imageView);
		viewRef = new WeakReference<View>(view);
		active = true;

		decodeOptions = new BitmapFactory.Options();
		// The 16 KiB scratch array is reused for every decode.
		decodeOptions.inTempStorage = new byte[16 * 1024];
		decodeOptions.inInputShareable = true;
		decodeOptions.inPurgeable = true;

		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888, and it drops alpha.
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	private static Object dereference(final WeakReference ref) {
		return ref == null ? null : ref.get();
	}

	private Context getContext() {
		final View view = (View) dereference(viewRef);
		return (view == null ? null : view.getContext());
	}

	// for bitmaps
	private RingBuffer bitmapBuffer;
	// last frame read from the buffer
	private Bitmap currentBitmap;

	// maps for each layer
	private Map primaryMap;
	private Map secondaryMap;

	/**
	 * Runs on the same monitor as saveState and restoreState, so a snapshot is never taken in the
	 * middle of a message.
	 */
	private synchronized void handleAnimationMessage(final Message msg) {
		switch (msg.what) {
			case MSG_REMOVE_TYPES:
				queue.clear();
				break;

			case MSG_EXIT: {
				// Quits the Looper of the thread handling this message, which ends all further
				// playback.
				Looper.myLooper().quit();
				break;
			}
			case MSG_ENTER_ROTATE: {
				final String code = msg.getData().getString("code");
				final AnimationFrame anime = animationLibrary.getAnimation(code);
				// An unknown code leaves rotate mode off.
				if (anime != null) {
					rotationData = anime.getFirstFrame();
					// handle these maps
					primaryMap = rotationData.resolveReplacements();
					secondaryMap = rotationData.resolveAnimations();
					// Rotation starts from the middle frame. For example, 9 frames give index 4.
					final int mid = (rotationData.getFrameCount() / 2);
					player = rotationData.getCursor();
					// position to mid of code
					player.step = 0;
					player.index = mid;
					// If the queue is empty, the current animation is queued so that it resumes
					// after the rotation.
					if (queue.isEmpty()) {
						queue.addAnimation(currentAnimation);
					}
					bitmapBuffer.clear();
					rotating = true;
					notifyAnimationChanged(anime); // as a gesture's type does when it is polled
				}
				break;
			}

			case MSG_PLAY_ROTATE:
				if (rotating && player != null && rotationData != null) {
					// decide number of frames
					int numberFrames = msg.getData().getInt("distance");
					final int direction = msg.getData().getInt("increment");
					// some acceleration factor
					numberFrames = Math.round(numberFrames / scale);
					// verify whether the distance is correct
					if (direction > 0) {
						// Forward moves are clamped to the frame total. For example, total 40,
						// index 20, remaining 5 and 20 requested give 15.
						if (player.index + player.remaining + numberFrames > rotationData
								.getFrameTotal()) {
							numberFrames = rotationData.getFrameTotal() - (player.index + player.remaining);
						}
					} else {
						// Backward moves are clamped at 0. For example, index 20, remaining 5 and
						// 20 requested give 15.
						if (player.index - player.remaining - numberFrames < 0) {
							numberFrames = player.index - player.remaining;
						}
					}
					player.reset(direction, numberFrames, true);
				}
				break;

			case MSG_EXIT_ROTATE:
				// Drops duplicate exit requests queued by requestRotateExit.
				removeMessages(MSG_EXIT_ROTATE);
				// if previuos partial rotation is still not played exhaust, allow it go.
				if (rotating) {
					if (player != null && rotationData != null) {
						if (player.remaining > 0) {
							// Re-posts itself behind the messages already queued, so the check
							// repeats until the partial rotation has drained.
							sendEmptyMessage(MSG_EXIT_ROTATE);
							break;
						}
						rotating = false;
						final int start = rotationData.getFrameCount() / 2;
						final int pos = player.index;
						// The result is the way back to the middle. For example, mid 4 and index 7
						// give -3, so the cursor steps 3 frames LEFT.
						final int frames = start - pos;
						Direction dir = null;
						if (frames == 0) {
							player = null; // force release
							break;
						} else if (frames > 0) {
							dir = Direction.RIGHT;
						} else if (frames < 0) {
							dir = Direction.LEFT;
						}
						player.reset(dir.step, Math.abs(frames), false); // backward playback
					} else {
						rotating = false;
					}
				}
				break;

			case MSG_PUSH_UPDATE: {
				// Collapses repeated refill requests from MSG_UPDATE into one.
				removeMessages(MSG_PUSH_UPDATE);
				// put next images to queue buffer, unless it is filled up to necessary size
				final int buffsize = bitmapBuffer.size();
				// A refill happens only when fewer than two bitmaps are buffered.
				if (buffsize < 2) {
					if (player == null) { // no more play
						if (queue.size() > 0) {
							final AnimationFrame nextAnim = queue.pollAnimation();
							// otherwise the same animation is played again
							if (nextAnim != null) {
								currentAnimation = nextAnim;
							}
							// When the poll returns null, the broadcast still names the previous
							// animation.
							notifyAnimationChanged(currentAnimation);
						}
						if (currentAnimation == null) {
							break;
						}
						// Speech callbacks are settled before each new sequence is picked. The
						// null check above guarantees currentAnimation here.
						updateSpeechState();
						final FrameSequence frame = currentAnimation.pickFrame();
						if (frame != null) {
							secondaryMap = frame.resolveAnimations();
							primaryMap = frame.resolveReplacements();
							player = frame.getCursor();
							if (player == null) {
								break;
							}
						} else {
							break;
						}
					}
					// For example, one buffered bitmap gives one requested bitmap.
					int requestBitmaps = 2 - buffsize;
					int loadedBitmaps = 0;
					// The cursor stands on the next frame to load. A bitmap is kept only while the
					// cursor reports more frames. Otherwise the next sequence is started, also when
					// the cursor ends on the last bitmap requested (a bounded cursor, like the
					// rotation's way back, would else show its last frame on every refill).
					boolean hasMore = true;
					// Once the cursor reports no more frames, the loop runs again even if enough
					// bitmaps are loaded, so the else branch starts the next sequence. Every path
					// through that branch leaves the loop.
					while (loadedBitmaps < requestBitmaps || !hasMore) {
						Bitmap bitmap = null;
						// attempt to load next images
						final Context ctx = getContext();
						// Without a context the bitmap stays null, so the branch below switches
						// sequence.
						if (player != null && ctx != null) {
							bitmap = player.loadBitmap(ctx, decodeOptions);
						}

						if (bitmap != null && hasMore) {
							bitmapBuffer.write(bitmap);
							hasMore = player.advance();
							loadedBitmaps++;
						} else {
							// For a ready animation, the looping check uses the name of its first
							// sequence's parent AnimationFrame, and otherwise its own name. If
							// that name is in the looping set, the queue is not polled and the
							// same animation picks a new sequence.
							boolean cantRepeat = false;
							if (currentAnimation != null) {
								if (currentAnimation.isReady()) {
									final FrameSequence seq = currentAnimation.getFirstFrame();
									if (seq != null) {
										final Object p = seq.getParent();
										if (p instanceof AnimationFrame) {
											final AnimationFrame parent = (AnimationFrame) p;
											final String nextCode = parent.getName();
											cantRepeat = loopingCodes.contains(nextCode);
										}
									}
								} else {
									cantRepeat = loopingCodes.contains(currentAnimation.getName());
								}
							}
							// a looping animation keeps playing instead of advancing
							if (!cantRepeat) {
								if (queue.size() > 0) { // attempt to pick next from queue
									final AnimationFrame nextAnim = queue.pollAnimation();
									if (nextAnim != null) {
										currentAnimation = nextAnim;
									}
									notifyAnimationChanged(currentAnimation);
								}
							}

							if (currentAnimation == null) {
								break;
							}
							updateSpeechState();
							final FrameSequence frame = currentAnimation.pickFrame();
							if (frame != null) {
								primaryMap = frame.resolveReplacements();
								secondaryMap = frame.resolveAnimations();
								player = frame.getCursor();
								// set rotate end
								if (rotating) {
									rotating = false;
								}
							} else {
								break;
							}
							// If the old sequence ended before the request was met, another refill
							// loads from the new cursor. For example, 2 requested and 1 loaded
							// re-posts.
							if (loadedBitmaps < requestBitmaps) {
								sendEmptyMessage(MSG_PUSH_UPDATE);
							}
							break;
						}
					}
				}
				break;
			}
			case MSG_UPDATE: {
				// Collapses queued updates so only one frame timer runs.
				removeMessages(MSG_UPDATE);
				// switch to next frame
				currentBitmap = (Bitmap) bitmapBuffer.read();
				if (currentBitmap != null) {
					if (active) {
						final GirlView girlView = (GirlView) dereference(girlViewRef);
						if (girlView != null) {
							girlView.setBitmap(currentBitmap);
							final View view = (View) dereference(viewRef);
							if (view != null) {
								// The invalidation is posted so that it runs on the view's UI
								// thread.
								view.post(invalidateTask);
							}
						}
						// Refills the slot just read, then shows the next frame after WAIT_TIME.
						// While inactive, the bitmap read is dropped and nothing is rescheduled,
						// so the loop stops.
						sendEmptyMessage(MSG_PUSH_UPDATE);
						// init again
						sendEmptyMessageDelayed(MSG_UPDATE, WAIT_TIME);
					}
				} else {
					// nothing buffered yet: request loading and poll again
					sendEmptyMessage(MSG_PUSH_UPDATE);
					sendEmptyMessageDelayed(MSG_UPDATE, WAIT_TIME);
					final View view = (View) dereference(viewRef);
					if (view != null) {
						// While nothing is buffered, only the animation view is redrawn.
						view.post(scrollTask);
					}
				}
				break;
			}
			case MSG_INSERT_TYPES: {
				// replace current selection
				resetState();
				final ArrayList<String> codes = msg.getData().getStringArrayList("code");
				for (int i = 0; i < codes.size(); i++) {
					final String code = codes.get(i);
					final AnimationFrame frame = animationLibrary.getAnimation(code);
					if (frame != null) {
						queue.insertAnimation(i, frame);
					}
				}
				break;
			}
			case MSG_SELECT_ANIMATION: {
				selectAnimationByCode(msg.getData().getString("code"));
				break;
			}
			case MSG_CHANGE_TYPE: {
				final ArrayList<String> codes = msg.getData().getStringArrayList("codes");
				if (codes != null && !codes.isEmpty()) {
					pendingCodes.clear();
					pendingCodes.addAll(codes);
					// While rotating, the exit is requested as a later message. A lone queued
					// entry, such as the current animation that ENTER_ROTATE queues, is dropped.
					if (rotating) {
						requestRotateExit();
						if (queue.size() == 1) {
							queue.clear();
						}
					}
					// drop codes unknown to the library
					final Iterator<String> iterator = pendingCodes.iterator();
					while (iterator.hasNext()) {
						final String code = iterator.next();
						if (animationLibrary.getAnimation(code) == null) {
							iterator.remove();
						}
					}
					final AnimationLibrary library = animationLibrary;
					List<String> currentCodes = null;
					// The last of these names is where the transition chain starts: the queued
					// names if any, otherwise the current animation's name.
					if (queue.isEmpty()) {
						if (currentAnimation != null) {
							currentCodes = Arrays.asList(new String[] { currentAnimation.getName() });
						}
					} else {
						currentCodes = new LinkedList<String>();
						for (final AnimationFrame anime : new ArrayList<AnimationFrame>(queue)) {
							if (anime != null) {
								currentCodes.add(anime.getName());
							}
						}
					}
					appendTransitionCodes(library, currentCodes, pendingCodes);
					for (final String code : pendingCodes) {
						final AnimationFrame anime = animationLibrary.getAnimation(code);
						if (anime == null) {
							continue;
						}
						queue.addAnimation(anime);
					}
					// Starts the update loop, and the update loop triggers a refill.
					sendEmptyMessage(MSG_UPDATE);
				}
				break;
			}
			case MSG_PLAY_ANIMATION_FORWARD: {
				if (currentAnimation != null) {
					// The looping flag is cleared first, so the animation being replaced stops
					// repeating.
					if (currentAnimation.isLooping()) {
						currentAnimation.setLooping(false);
					}
				}
				resetState();
				boolean loop = false;
				// A Boolean true in obj marks the new head animation as looping.
				if (msg.obj != null && msg.obj instanceof Boolean) {
					final Boolean something = (Boolean) msg.obj;
					loop = something.booleanValue();
				}
				final AnimationFrame next = selectAnimationByCode(msg.getData().getString("code"));
				if (next != null) {
					if (loop) {
						next.setLooping(true);
					}
				}
				break;
			}

			case MSG_RELOAD_DB: {
				final AnimationFrame prev = currentAnimation;
				// The queue is rebuilt by looking each name up in the new library, and names the
				// library lacks are dropped. currentAnimation becomes null if its name is unknown.
				if (!queue.isEmpty()) {
					final AnimationQueue newQueue = new AnimationQueue();
					for (final AnimationFrame anime : (List<AnimationFrame>) queue) {
						final AnimationFrame newAnim = animationLibrary.getAnimation(anime.getName());
						if (newAnim != null) {
							newQueue.addAnimation(newAnim);
						}
					}
					queue = newQueue;
				}
				if (prev != null) {
					currentAnimation = animationLibrary.getAnimation(prev.getName());
				}

				// kill off everything else now
				player = null;
				break;
			}
		}
	}

	/**
	 * Names of animations that the refill keeps repeating instead of polling the queue.
	 */
	private final Set loopingCodes = new HashSet();

	@Override
	public void handleMessage(final Message msg) {
		handleAnimationMessage(msg);
		Thread.yield();
	}

	private AnimationLibrary animationLibrary;

	/**
	 * Drops the buffered frames and the cursor so the next refill starts over. If nothing else is
	 * queued, the current animation stays queued behind what a caller puts at the head.
	 */
	private void resetState() { // reset for an ongoing animation
		if (rotating) { // handle rotate exit
			requestRotateExit();
		}
		bitmapBuffer.clear();
		player = null;
		if (queue.isEmpty() && currentAnimation != null) {
			queue.addAnimation(currentAnimation);
		}
	}

	/**
	 * An unknown code returns null and leaves the queue unchanged.
	 */
	private AnimationFrame selectAnimationByCode(final String code) {
		final AnimationFrame next = animationLibrary.getAnimation(code);
		if (next != null) {
			queue.addFirstAnimation(next);
		}
		return next;
	}

	/**
	 * When the two codes' modes differ, the replacement codes go right after the first element
	 * identical (==) to from. If none is found, the index stays -1 and they go at the head. With
	 * startList [t1, t2] and from at index 1, t1 lands at 2 and t2 at 3. Nothing is inserted unless
	 * both codes are known to the library.
	 */
	private static void insertTransitionCodes(final AnimationLibrary library, final String from,
			final String to, final List outputCodes) {
		final AnimationFrame current = library.getAnimation(from);
		// get next frame
		final AnimationFrame next = library.getAnimation(to);
		if (current == null || next == null) {
			return;
		}
		// Equal modes need no transition codes.
		final String mode = current.getMode();
		final String tmode = next.getMode();
		int index = -1;
		if (!mode.equals(tmode)) { // means we need transtion frame
			final List<String> startList = library.getReplacementTable().findShortestPath(mode, tmode);
			if (!startList.isEmpty()) {
				// means we have startlist
				if (outputCodes != null && !outputCodes.isEmpty()) {
					for (int i = 0; i < outputCodes.size(); i++) {
						if (outputCodes.get(i) == from) {
							index = i;
							break;
						}
					}
				}
				int offset = 1;
				for (final String string : startList) {
					outputCodes.add(index + offset, string);
					offset++;
				}
			}
		}
	}

	/**
	 * Each output code is paired with the one before it, and the first is paired with the last
	 * source code. Transitions are inserted into a copy that then replaces outputCodes. For
	 * example, source [A], output [B, C] and path [t] for A to B give [t, B, C] since A is not in
	 * the copy. A path [u] for B to C then puts u at 2, after B.
	 */
	private static void appendTransitionCodes(final AnimationLibrary library,
			final List sourceCodes, final List outputCodes) {
		final List<String> cloneList = new ArrayList<String>(outputCodes);
		String clast = null;
		String last = null;
		if (sourceCodes != null && !sourceCodes.isEmpty()) {
			last = (String) sourceCodes.get(sourceCodes.size() - 1);
		}
		for (int i = 0; i < outputCodes.size(); i++) {
			if (last == null) {
				last = (String) outputCodes.get(i);
			} else {
				clast = last;
				last = (String) outputCodes.get(i);
				// instead, insert transition frames
				insertTransitionCodes(library, clast, last, cloneList);
			}
		}
		outputCodes.clear();
		outputCodes.addAll(cloneList);
	}

	/**
	 * Starts as NONE, which updateSpeechState never computes, so its first call always fires one
	 * callback.
	 */
	private SpeechState speechState = SpeechState.NONE;

	/**
	 * Sends a broadcast restricted to this package, then refreshes each listener whose keys
	 * contain the name. Both are skipped once the view, and with it the context, is gone.
	 */
	private void notifyAnimationChanged(final AnimationFrame currentAnimation2) {
		if (currentAnimation2 != null) {
			final Context context = getContext();
			if (context != null) {
				final android.content.Intent intent = new android.content.Intent();
				intent.setPackage(context.getPackageName());
				intent.setAction("com.belvaren.massistant.animation.ANIMATION_TYPE_CHANGED");
				intent.putExtra("com.belvaren.massistant.animation.NEW_TYPE", currentAnimation2.getName());
				context.sendBroadcast(intent);
				// propagate as local broadcast
				for (int i = 0; i < AnimationHandler.listeners.size(); i++) {
					final SelectionSource listener = (SelectionSource) AnimationHandler.listeners
							.get(i);
					if (listener.getKeys().contains(currentAnimation2.getName())) {
						listener.refresh();
					}
				}
			}
		}
	}

	/**
	 * A locked animation means speech, and the listener is told only when the state changes.
	 */
	private void updateSpeechState() {
		final SpeechState state = (currentAnimation.isLocked() ? SpeechState.SPEECH
				: SpeechState.NO_SPEECH);
		if (speechState != state) {
			speechState = state;
			switch (speechState) {
			case SPEECH: {
				speechListener.onSpeechStarted();
				break;
			}
			case NO_SPEECH: {
				speechListener.onSpeechStopped();
				break;
			}
			}
		}
	}

	/**
	 * Checks the last queued animation, or the current one when the queue is empty, for the
	 * notepad mode.
	 */
	public final boolean isCurrentNotepad() {
		AnimationFrame current = null;
		if (queue != null) {
			synchronized (queue) {
				if (!queue.isEmpty()) {
					current = queue.getLastAnimation();
				}
			}
		}
		if (current == null) {
			current = currentAnimation;
		}
		return isNotepadAnimation(current);
	}

	public static boolean isNotepadAnimation(final AnimationFrame frame) {
		if (frame != null) {
			final String mode = frame.getMode();
			return "notepad".equals(mode);
		}
		return false;
	}

	/**
	 * The exit is sent as a message, so rotating stays true until it is handled.
	 */
	private void requestRotateExit() {
		final Message msg = Message.obtain();
		msg.what = MSG_EXIT_ROTATE;
		sendMessage(msg);
	}

	public final boolean isRotating() {
		return rotating;
	}

	public final AnimationFrame getCurrentAnimation() {
		return currentAnimation;
	}

	public final Map getPrimaryMap() {
		return primaryMap;
	}

	public final Map getSecondaryMap() {
		return secondaryMap;
	}

	/**
	 * Removes redraws still pending on the main view.
	 */
	public final void cancelPendingCallbacks() {
		final View view = (View) dereference(viewRef);
		if (view != null) {
			view.removeCallbacks(invalidateTask);
			view.removeCallbacks(scrollTask);
		}
	}

	public final void setAnimationView(final View view) {
		animationViewRef = new WeakReference(view);
	}

	/**
	 * Captures the field references as they stand between two messages.
	 */
	public final synchronized AnimationSnapshot saveState() {
		return new AnimationSnapshot(bitmapBuffer, primaryMap, secondaryMap, player, currentAnimation,
				rotationData, queue, animationViewRef);
	}

	/**
	 * rotating, the looping set and the speech state keep their current values.
	 */
	public final synchronized void restoreState(final AnimationSnapshot snapshot) {
		bitmapBuffer = snapshot.bitmapBuffer;
		primaryMap = snapshot.primaryMap;
		secondaryMap = snapshot.secondaryMap;
		player = snapshot.player;
		currentAnimation = snapshot.currentAnimation;
		rotationData = snapshot.rotationData;
		queue = snapshot.queue;
		animationViewRef = snapshot.animationViewRef;
	}

	/**
	 * Later messages use the new library at once, and the reload rebuilds the queue when it is
	 * handled.
	 */
	public final void setAnimationLibrary(final AnimationLibrary library) {
		this.animationLibrary = library;
		sendEmptyMessage(MSG_RELOAD_DB);
	}

	public final void addLoopingCode(final String loopingCode) {
		loopingCodes.add(loopingCode);
	}

	public final void clearLoopingCodes() {
		loopingCodes.clear();
	}

	public static void addListener(final SelectionSource listener) {
		AnimationHandler.listeners.add(listener);
	}

	public static void removeListener(final SelectionSource listener) {
		AnimationHandler.listeners.remove(listener);
	}
}
