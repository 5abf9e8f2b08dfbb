/*
 * Turns an encoded board string into an int array of card values. Each character's position in
 * board_map becomes a value from 1 to 52: the position modulo 13 gives the rank and its band of 13
 * picks an offset. The array then goes through a fixed series of index swaps run backwards, and
 * entries 28 to 51 are reversed. Both swap tables have 52 entries and are indexed by array
 * position, so the input should trim to 52 characters, or an index can run past an array.
 */
package com.calvenex.game.solitaire.game;

import android.util.Log;

import java.util.Arrays;

public class BoardDecode {
    private static int[] indexSwaper_1 = {14, 13, 12, 16, 40, 42, 1, 6, 10, 40, 28, 12, 48, 22, 16, 15, 28, 3, 28,
            32, 51, 16, 30, 13, 36, 39, 6, 24, 27, 14, 19, 42, 49, 44, 38, 26, 20, 24, 42, 8, 28, 12, 7, 23, 15,
            42, 13, 27, 6, 32, 48, 11};

    private static int[] indexSwaper_2 = {0, 34, 47, 50, 35, 51, 32, 0, 36, 29, 30, 48, 21, 38, 15, 3, 35, 41,
            46, 4, 12, 19, 3, 39, 9, 7, 50, 46, 26, 31, 17, 47, 18, 8, 41, 14, 49, 40, 43, 21, 44, 42, 24, 51, 33,
            11, 2, 29, 27, 9, 43, 16};

    private static final String board_map = "~1R!Q@A#T,0$B.%S^P&O>2*C(3)_+D?4-H=KN<5E;6FJ7GI8L:M9";

    public static int[] getDecodeBoard(String encodeBoard) {
        int[] board = translate2Board(encodeBoard);
        int[] result = toOrigin(board);
        // Reverses positions 28 through 51 inclusive, the last 24 values, after unswapping;
        // logBoard lays out the first 28 as the seven rows that come before them.
        reverseArrayRange(result, 28, 51);
        return result;
    }

    /**
     * 检查盘面是否正确
     * @param board
     */
    private static void logBoard(int[] board) {
        StringBuilder logStringBuilder = new StringBuilder();
        int index = 0;
        // Row i prints i+1 values, so seven rows use 1+2+…+7 = 28 entries, and any remainder goes
        // on one final line.
        for (int i=0; i < 7; i++) {
            for (int j=0; j <= i; j++) {
                logStringBuilder.append(board[index]).append(" ");
                index++;
            }
            logStringBuilder.append("\n");
        }

        for (;index < board.length;index++) {
            logStringBuilder.append(board[index]).append(" ");
        }

        Log.d("hhh", logStringBuilder.toString());
    }

    private static void reverseArrayRange(int[] input, int start, int end) {
        // Both ends are inclusive; once start meets or passes end, nothing further is swapped.
        while (start < end) {
            int temp = input[start];
            input[start] = input[end];
            input[end] = temp;
            start++;
            end--;
        }
    }

    private static int[] toOrigin(int[] board) {
        return toOrigin(board, indexSwaper_1, indexSwaper_2);
    }

    /**
     * 把 A to 9 用数字表示
     * @param encodeBoard
     * @return
     */
    private static int[] translate2Board(String encodeBoard) {
        encodeBoard = encodeBoard.trim();
        int[] board = new int[encodeBoard.length()];
        for (int i=0; i < encodeBoard.length(); i++ ) {
            int indexInBoardMap = board_map.indexOf(encodeBoard.charAt(i));
            // Example: map position 14 gives 14%13+1 = 2 and falls in band 13–25, so the value is
            // 2; position 40 also gives 2 but falls in band 39–51, so the value is 13+2 = 15;
            // position 0 gives 26+1 = 27.
            int num = indexInBoardMap % 13 + 1;
            if (indexInBoardMap <= 12) {
                // 0-12
                board[i] = 26 + num;
            }
            else if (indexInBoardMap <= 25) {
                // 13-25
                board[i] = num;
            }
            else if (indexInBoardMap <=38) {
                // 26-38
                board[i] = 39 + num;
            }
            else if (indexInBoardMap <=51) {
                // 39-51
                board[i] = 13 + num;
            }
        }
        return board;
    }

    private static int[] toOrigin(int[] board, int[] indexSwaper_1, int[] indexSwaper_2) {
        // The input array is copied, so the caller's board is left unchanged.
        int[] result = Arrays.copyOf(board, board.length);
        // Each swap undoes itself, so running the pairs from the last index down to 0 reverses the
        // effect of applying the same pairs from index 0 upward.
        for (int i = result.length - 1; i >= 0; i--) {
            int b = indexSwaper_2[i];
            int a = indexSwaper_1[i];
            int tmp = result[a];
            result[a] = result[b];
            result[b] = tmp;
        }
        return result;
    }
}
