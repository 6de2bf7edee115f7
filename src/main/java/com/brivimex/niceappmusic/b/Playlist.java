/*
 * Holds a named, serializable list of media items whose backing list is created on first access.
 * Audio items go in through addAudio and come back out as a fresh list of AudioEntity.
 */
package com.brivimex.niceappmusic.b;

import com.brivimex.niceappmusic.core.entity.AudioEntity;
import com.brivimex.niceappmusic.core.entity.MediaObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

public class Playlist implements Serializable {
    private String name;
    private ArrayList<MediaObject> items;
    public UUID id;

    public void addAudio(AudioEntity item) {
        getItems().add(item);
    }

    public String getName() {
        return this.name;
    }


    public void setName(String name) {
        this.name = name;
    }

    /**
     * Creates the backing list on the first call, so callers always get a non-null list that they
     * can change in place.
     */
    public ArrayList<MediaObject> getItems() {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        return this.items;
    }

    /**
     * Returns a new list, so changing it leaves the playlist untouched. Each item is cast to
     * AudioEntity, so the cast throws if a non-audio MediaObject was added through getItems.
     */
    public ArrayList<AudioEntity> getAudios() {
        ArrayList<AudioEntity> audios = new ArrayList<>();
        if (this.items == null) {
            return audios;
        }
        for (int i = 0; i < this.items.size(); i++) {
            audios.add((AudioEntity) this.items.get(i));
        }
        return audios;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public int size() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }
}
