/*
 * Encodes byte payloads into ASCII-headed frames and reassembles received frames. A payload of up
 * to 70 bytes becomes one "TFX<len>:<data>\r\n" frame; a longer one is split into "TF1" frames and
 * a final "TF0" frame, each carrying its offset, length and a four-letter message id. On receipt,
 * parse classifies a frame, stores fragments per id keyed by offset and sets a pending result; the
 * caller then calls getData, which builds the bytes and clears that pending state. parse returns 1
 * for a complete single frame, 2 for a completed fragmented message, 3 for raw passthrough, 0 for
 * a stored fragment still awaiting others, and negative codes for malformed frames.
 */
package com.torneren.dingdong.bluetooth.notification;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class TransFragmentParser {

    /**
     * Limits the payload bytes per frame; the header and CRLF tail come on top of it.
     */
    private final int maxFrameSize = 70;
    /**
     * Maps a message id to a map from Integer offset to a fragment copy whose first byte is the
     * '0' or '1' flag, followed by the payload.
     */
    private final HashMap<String, HashMap> fragmentBuffers = new HashMap();
    /**
     * 1 means result holds ready bytes; 2 means result holds a completed message id and
     * resultArgs[0] its total length; 0 means nothing is pending.
     */
    private int resultType = 0;
    private Object result = null;
    private int[] resultArgs = null;

    /**
     * Both framed forms need more than five bytes and a "TF" prefix; a third byte of 'X' selects a
     * single frame and '0' or '1' a fragment. Anything else, including "TF" followed by another
     * byte, is passed through as raw data with code 3.
     */
    public int parse(byte[] bytes) {
        int parseOk = -1;
        if (bytes == null || bytes.length < 1) {
            parseOk = -1;
        } else if (bytes.length > 5 && bytes[0] == 'T' && bytes[1] == 'F' && bytes[2] == 'X') {
            parseOk = parseSimpleFrame(bytes);
        } else if (bytes.length > 5 && bytes[0] == 'T' && bytes[1] == 'F'
                && (bytes[2] == '0' || bytes[2] == '1')) {
            parseOk = parseFragmentFrame(bytes);
        } else {
            // not a framed message: pass the raw bytes through
            parseOk = 3;
            setResult(1, bytes);
        }

        return parseOk;
    }

    /**
     * Digits after "TFX" up to the first ':' give the declared length; other bytes in the header
     * are skipped rather than rejected. Example: "TFX9:123456789\r\n" is 16 bytes, so the colon is
     * at i=4, len0=9, len1=16-4-1=11, bytes 14 and 15 are CR LF, and the nine digits become the
     * result.
     */
    private int parseSimpleFrame(byte[] bytes) {
        // TFX9:123456789\r\n
        int resultOk = -1;
        int count = bytes.length;
        String Length = "";
        int end = 0;
        int i = 3;
        // parse head
        for (i = 3; i < count; ++i) {
            if (bytes[i] >= '0' && bytes[i] <= '9') {
                int len = 1;
                String str = new String(bytes, i, len);
                Length = Length + str;
            } else if (bytes[i] == ':')  {
                end = 1;
                break;
            }
        }

        if (end != 1 || Length.length() <= 0) {
           resultOk = -101;
        } else {

            int len0 = parseNumber(Length);
            int len1 = count - i - 1;
            // The tail check runs only when at least len0 + 2 bytes follow the colon; with fewer
            // bytes, only the length test below decides.
            if (len0 >= 0 && len1 - 2 >= len0 && (bytes[i + 1 + len0] != '\r' || bytes[i+1+len0+1] != '\n')) {
                resultOk = -102;
                Log.w("TransFragment", "parseOneItem bytes not end with \\r\\n");
            } else if (len0 <= 0 || len0 > len1) {
                resultOk = -103;
                Log.w("TransFragment", "parseOneItem len error len0=" + len0 + " len1=" + len1
                    + " :" + new String(bytes));
            } else {
                resultOk = 1;
                byte[] msg = new byte[len0];
                System.arraycopy(bytes, i+1, msg, 0, len0);
                setResult(1, msg);
            }
        }

        return resultOk;
    }

    /**
     * A state machine reads offset digits until ',', then length digits until '@', then uppercase
     * id letters until ':'; any other byte returns -202, -203 or -204 for the matching state.
     * Example: "TF0100,10@ABCD:1234567890\r\n" gives offset 100, length 10 and id ABCD.
     */
    private int parseFragmentFrame(byte[] bytes) {
        // TF0100,10@ABCD:1234567890\r\n
        int count = bytes.length;
        String Offset = "";
        String Length = "";
        String strID = "";

        int i;
        int resultOk = -1;
        int state = 0;
        for (i = 3; i < count; ++i) {
            if (state == 0) {
                if (bytes[i] >= '0' && bytes[i] <= '9') {
                    int len = 1;
                    String str = new String(bytes, i, len);
                    Offset = Offset + str;
                } else if (bytes[i] == ',') {
                    state = 1;
                } else {
                    return -202;
                }
            } else if (state == 1) {
                if (bytes[i] >= '0' && bytes[i] <= '9') {
                    int len = 1;
                    String str = new String(bytes, i, len);
                    Length = Length + str;
                } else if (bytes[i] == '@') {
                    state = 2;
                } else {
                    return -203;
                }
            } else if (state == 2) {
                if (bytes[i] >= 'A' && bytes[i] <= 'Z') {
                    int len = 1;
                    String str = new String(bytes, i, len);
                    strID = strID + str;
                } else if (bytes[i] == ':') {
                    // find the : sign
                    state = 3;
                    break;
                } else {
                    return -204;
                }
            } 
        }

        // Running out of bytes before the ':' leaves the state below 3, which yields -101.
        if (state == 3) {
            Log.d("TransFragment", "find,offset＝" + Offset + " strid=" + strID
                + " length=" + Length);
            if (Offset.length() == 0 || Length.length() == 0 || strID.length() == 0) {
                resultOk = -205;
            } else {

                int offset = parseNumber(Offset);
                int len0 = parseNumber(Length);
                int len1 = count - i - 1;
                if (offset < 0) {
                    resultOk = -205;
                } else if (len0 >= 0 && len1 - 2 >= len0 && (bytes[i + 1 + len0] != '\r' || bytes[i+1+len0+1] != '\n')) {
                    resultOk = -206;
                    Log.w("TransFragment", "parseOneItem bytes not end with \\r\\n");
                } else if (len0 > len1 || len0 < 1) {
                    resultOk = -207;
                    Log.w("TransFragment", "parseFragmentItem len error len0=" + len0 + " len1=" + len1
                        + " bytes:" + new String(bytes));
                } else {
                    // put it to buffer
                    byte[] msgPart = new byte[len0 + 1];
                    // Keeping the flag byte ahead of the payload lets the completion walk and
                    // getData recognise the final fragment.
                    msgPart[0] = bytes[2];
                    System.arraycopy(bytes, i+1, msgPart, 1, len0);

                    HashMap bufferMap = null;
                    if (fragmentBuffers.containsKey(strID)) {
                        bufferMap = fragmentBuffers.get(strID);
                        // A repeated offset for the same id replaces the earlier fragment.
                        bufferMap.put(offset, msgPart);
                    } else {
                        bufferMap = new HashMap<Integer, byte[]>();
                        bufferMap.put(offset, msgPart);
                        fragmentBuffers.put(strID, bufferMap);
                    }

                    // check if all parts are ok.
                    int sum = 0;
                    Object objBuff = null;
                    byte[] buff = null;
                    // The walk starts at offset 0 and steps by each fragment's payload length
                    // until a fragment flagged '0'. A gap at any expected offset means the message
                    // is not complete yet. Example: fragments at 0 (60 bytes, flag '1') and at 60
                    // (60 bytes, flag '0') give sum = 120.
                    Integer idx = 0;
                    int total = 0;
                    boolean found = false;
                    if (bufferMap.containsKey(idx)) {
                        do {
                            objBuff = bufferMap.get(idx);
                            if ( objBuff == null) {
                                // missing part
                                sum = 0;
                                found = false;
                                break;
                            }

                            buff = (byte[])objBuff;
                            total = buff.length - 1;
                            sum += total;
                            found = true;
                            idx += total;
                        } while(buff[0] != '0');
                    } else {
                        found = false;
                    }

                    if (found) {
                        resultOk = 2;
                        setResult(2, strID, sum);
                    } else {
                        // The fragments stay buffered so later frames for the same id can complete
                        // the message.
                        resultOk = 0;
                    }
                }
            }
        } else {
            resultOk = -101;
        }

        return resultOk;
    }

    /**
     * Returns -1 for strings that are not digits or fall outside the int range; callers treat
     * negative values as errors.
     */
    private static int parseNumber(String digits) {
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * For type 2, args carries the total message length; for type 1 it is empty.
     */
    private void setResult(int type, Object obj, int... args) {
        resultType = type;
        result = obj;
        resultArgs = args;
    }

    /**
     * Each pending result is consumed once: the state is reset, so a second call returns null. For
     * type 2, fragments are copied in offset order into an array of the recorded total. The method
     * returns null on a gap or on a fragment that would overrun the total.
     */
    public byte[] getData() {
        byte[] result_bytes = null;

        if (resultType == 1) {
            result_bytes = (byte[])result;
        } else if (resultType == 2) {
            String strid = (String) result;
            int fullSize = 0;
            HashMap bufferMap = fragmentBuffers.get(strid);
            if (resultArgs != null && resultArgs[0] > 0) fullSize = resultArgs[0];
            if (bufferMap != null && fullSize > 0) {
                int idx = 0;
                result_bytes = new byte[fullSize];
                do {
                    Object objTmp = bufferMap.get(idx);
                    if (objTmp == null) {
                        result_bytes = null;
                        break;
                    }
                    byte[] buff = (byte[])objTmp;
                    int total = buff.length - 1;
                    if (total > fullSize - idx) {
                        result_bytes = null;
                        break;
                    }
                    System.arraycopy(buff, 1, result_bytes, idx, total);
                    idx += total;
                    if (buff[0] == '0') break;
                } while (true);
            }

            // The id's buffer is dropped even when assembly failed, so the fragments of a broken
            // message are discarded.
            fragmentBuffers.remove(strid);
        }

        resultType = 0;
        result = null;
        resultArgs = null;

        return result_bytes;
    }

    /**
     * Returns null for null or empty input. For multiple frames, frameCount = ceil(len/70) and
     * partLength = ceil(len/frameCount) spread the bytes evenly; for example, 150 bytes give 3
     * frames of 50 at offsets 0, 50 and 100 with flags 1, 1, 0, all sharing one random id.
     */
    public ArrayList<byte[]> encodeFrames(byte[] data) {
        ArrayList frames = null;
        // too small data 
        if (data == null || data.length < 1) {
            frames = null;
        } else {
            frames = new ArrayList<byte[]>();
            String strTotalLen = String.valueOf(data.length);
 
            // only one frame
            if (data.length <= maxFrameSize) {
                String strHead = "TF" + 'X' + strTotalLen + ":";
                byte[] buff = new byte[strHead.length() + data.length + 2];
                // add head
                System.arraycopy(strHead.getBytes(), 0, buff, 0, strHead.length());
                // add data
                System.arraycopy(data, 0, buff, strHead.length(), data.length);
                // add tail
                buff[buff.length-2] = '\r';
                buff[buff.length-1] = '\n';

                frames.add(buff);
            } else { // more frames
                // the minimum of the sumber of the frames
                int frameCount = (int)(Math.ceil(data.length/(double)maxFrameSize));
                // the size of each frame
                int remainLength = data.length;
                int partLength = (int)(Math.ceil((double)data.length / frameCount));
                int offset = 0;
                int sub = 0;
                String strid = randomId();
                while (remainLength > 0) {
                    sub = remainLength > partLength ? partLength : remainLength;
                    remainLength -= sub;
                    StringBuilder sHead = new StringBuilder();
                    sHead.append("TF");
                    if (remainLength > 0) {
                        sHead.append("1");
                    } else {
                        sHead.append("0");
                    }
                    sHead.append(String.valueOf(offset))
                        .append(",").append(String.valueOf(sub))
                        .append("@").append(strid).append(":");

                    // The header's String length equals its byte count because the header holds
                    // only ASCII characters.
                    byte[] buff = new byte[sHead.toString().length() + sub + 2];
                    // add head
                    System.arraycopy(sHead.toString().getBytes(), 0, buff, 0, sHead.toString().length());
                    // add data
                    System.arraycopy(data, offset, buff, sHead.toString().length(), sub);
                    // add tail
                    buff[buff.length-2] = '\r';
                    buff[buff.length-1] = '\n';

                    // add to list
                    frames.add(buff);

                    offset += sub;
                }
            }
       }

       return frames;
    }

    /**
     * Each of the four characters is an uppercase letter from 'A' through 'Y', since nextInt's
     * bound is exclusive; parseFragmentFrame accepts only uppercase letters as the id.
     */
    private String randomId() {
        Random rand = new Random();

        byte[] buff = new byte[4];
        for (int i = 0; i < 4; ++i) {
            buff[i] = (byte)(rand.nextInt('Z' - 'A') + 'A');
        }

        return new String(buff, 0, 4);
    }
}
