/*
 * Keeps a shuffled order of queue positions and steps through it in a circle, forward or back.
 */
package com.prisario.music.model.playback;

import com.prisario.music.widget.BackgroundTasks;

import java.util.ArrayList;
import java.util.Collections;

/** 随机列表 */
final class ShuffleOrder {
    private int size;
    private int index;
    final MusicQueue queue;
    final ArrayList order;

    ShuffleOrder(MusicQueue queue) {
        this.queue = queue;
        order = new ArrayList();
    }

    public final void reshuffle() {
        // The order is rebuilt only when the queue size changes, so a change that keeps the same
        // size keeps the old order. Each rebuild also saves the queue in the background.
        if (size != queue.items.size()) {
            size = queue.items.size();
            // index starts at 0, so the first next() returns the second shuffled position.
            this.index = 0;
            order.clear();
            for (int i = 0; i < size; i++) {
                order.add(i);
            }
            Collections.shuffle(order);
            BackgroundTasks.execute(new PlayQueueSaver(queue));
        }
    }

    public final int previous() {
        --index;
        if (index == -1) {
            // Moving back from 0 wraps to the last slot, so with size 5 the index goes from 0 to
            // 4.
            index = size - 1;
        }
        // When the order is empty, the result is 0.
        return order.isEmpty() ? 0 : (Integer) order.get(index);
    }

    public final int next() {
        ++index;
        if (index == size) {
            index = 0;
        }
        return order.isEmpty() ? 0 : (Integer) order.get(index);
    }
}
