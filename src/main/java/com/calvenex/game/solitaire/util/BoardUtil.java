/*
 * Reads raw text resources and turns a line of space-separated numbers into an int array.
 * loadBoards splits a resource into lines, and parseBoard converts one line into box ids.
 */
package com.calvenex.game.solitaire.util;

import android.content.Context;

import java.io.InputStream;

public class BoardUtil {

    public static String loadBoard(Context context, int resourceId) {

        String boardString = "";

        try {
            InputStream stream = context.getResources().openRawResource(resourceId);
            // The buffer is sized from available() and filled by one read call. Any exception is
            // printed and leaves the result as the empty string.
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            boardString = new String(buffer,"UTF-8");
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return boardString;
    }

    public static String[] loadBoards(Context context, int resourceId) {
        System.currentTimeMillis();
        String boardString = "";

        try {
            InputStream stream = context.getResources().openRawResource(resourceId);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            boardString = new String(buffer,"UTF-8");
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If reading failed, splitting "" yields an array holding one empty string, not an empty
        // array.
        String[] boards = boardString.split("\n");


        return boards;
    }
    public static int[] parseBoard(String board) {
        String[] boxs = board.split(" ");
        int[] boxIds = new int[boxs.length];
        for(int i = 0; i < boxs.length;i++) {
            // trim strips a trailing \r from CRLF lines. An empty token, as from two adjacent
            // spaces, makes parseInt throw NumberFormatException.
            boxIds[i] = Integer.parseInt(boxs[i].trim());
        }

        return boxIds;
    }
}
