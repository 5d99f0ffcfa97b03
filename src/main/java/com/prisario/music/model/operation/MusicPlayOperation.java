package com.prisario.music.model.operation;

import java.io.Serializable;

/**
 * What an artwork or rename operation works on: one track (type 0, musicId = the track id) or a
 * set (type 1, musicId = the set id, name = the set name).
 */
public class MusicPlayOperation implements Serializable {
    /**
     * Keep this fixed while the fields stay compatible, so serialized instances still read back.
     */
    private static final long serialVersionUID = 1L;

    public int type;
    public int musicId;
    public String name;
    public String title;
    public String artist;
    public String album;

    public MusicPlayOperation(int type, int id, String name) {
        this.type = type;
        this.musicId = id;
        this.name = name;
    }
}
