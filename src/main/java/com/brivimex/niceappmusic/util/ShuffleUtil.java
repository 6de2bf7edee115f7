package com.brivimex.niceappmusic.util;

import com.brivimex.niceappmusic.core.entity.AudioEntity;

import java.util.Collections;
import java.util.List;

public class ShuffleUtil {

    /**
     * Arrange the songs in <code>audios</code> randomly except for the
     * song at <code>idx</code>, which is moved to the front
     *
     * @param audios list of songs to be shuffled in place
     * @param idx    index of the current song. If <code>idx</code> is less
     *               than zero, <code>audios</code> is just shuffled
     */
    public static void shuffleWithFirst(List<AudioEntity> audios, int idx) {
        if (audios.isEmpty()) {
            return;
        } else if (idx >= 0) {
            final AudioEntity currentAudio = audios.remove(idx);
            Collections.shuffle(audios);
            audios.add(0, currentAudio);
        } else {
            Collections.shuffle(audios);
        }
    }
}
