/*
 * Packs an array of values into an Intent's extras, keyed by each value's position, and reads them
 * back by the same index. setPassObject picks an extra type from each element's runtime class:
 * boxed arrays become primitive arrays, plain objects become the tagged string from
 * JHKObjectTools.objectToString, object arrays and ArrayLists become string arrays and lists, and
 * bitmaps become PNG bytes. The receiver calls the getter matching that type with the same index,
 * and getObject, getObjectArrayList and getObjectArray rebuild objects with stringToObject for a
 * given class. Writer and reader share only the intent field.
 */
package com.welrevan.android.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;

public class JHKPassObject {

    /**
     * Holds the intent the extras go into and come out of; the constructor keeps the caller's
     * reference, so puts show up on the caller's intent.
     */
    public Intent intent;

    public JHKPassObject(Intent intent) {
        this.intent = intent;
    }

    /**
     * Each getter reads the extra keyed by the decimal text of its index, so index 2 reads key
     * "2", which setPassObject wrote for objectList[2]. Array getters return null when the key is
     * absent; scalar getters return the default given in the call.
     */
    public byte[] getByteArray(int number) {
        return this.intent.getByteArrayExtra(String.valueOf(number));
    }

    public byte getByte(int number) {
        return this.intent.getByteExtra(String.valueOf(number), (byte) 0);
    }

    public char[] getCharArray(int number) {
        return this.intent.getCharArrayExtra(String.valueOf(number));
    }

    public char getChar(int number) {
        // A missing char reads as the digit '0', the same default setValueByType uses for an empty
        // char.
        return this.intent.getCharExtra(String.valueOf(number), '0');
    }

    public int[] getIntArray(int number) {
        return this.intent.getIntArrayExtra(String.valueOf(number));
    }

    public int getInt(int number) {
        return this.intent.getIntExtra(String.valueOf(number), 0);
    }

    public short[] getShortArray(int number) {
        return this.intent.getShortArrayExtra(String.valueOf(number));
    }

    public short getShort(int number) {
        return this.intent.getShortExtra(String.valueOf(number), (short) 0);
    }

    public long[] getLongArray(int number) {
        return this.intent.getLongArrayExtra(String.valueOf(number));
    }

    public long getLong(int number) {
        return this.intent.getLongExtra(String.valueOf(number), 0);
    }

    public float[] getFloatArray(int number) {
        return this.intent.getFloatArrayExtra(String.valueOf(number));
    }

    public float getFloat(int number) {
        return this.intent.getFloatExtra(String.valueOf(number), 0);
    }

    public double[] getDoubleArray(int number) {
        return this.intent.getDoubleArrayExtra(String.valueOf(number));
    }

    public double getDouble(int number) {
        return this.intent.getDoubleExtra(String.valueOf(number), 0);
    }

    public boolean[] getBooleanArray(int number) {
        return this.intent.getBooleanArrayExtra(String.valueOf(number));
    }

    public boolean getBoolean(int number) {
        return this.intent.getBooleanExtra(String.valueOf(number), false);
    }

    public String[] getStringArray(int number) {
        return this.intent.getStringArrayExtra(String.valueOf(number));
    }

    /**
     * Returns null when the key is absent.
     */
    public String getString(int number) {
        return this.intent.getStringExtra(String.valueOf(number));
    }

    public ArrayList<String> getStringArrayList(int number) {
        return this.intent.getStringArrayListExtra(String.valueOf(number));
    }

    public Bitmap getBitmap(int number) {
        // Expects the PNG bytes setPassObject writes for a Bitmap; the extra must be present,
        // since bitmap.length is read before decoding.
        byte[] bitmap = getByteArray(number);
        return BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
    }

    public Object getObject(int number, Class<?> objectClass) {
        // The string must be one that objectToString produced, and objectClass the class it came
        // from, since field names and types are matched against that class.
        String s = getString(number);
        return JHKObjectTools.stringToObject(s, objectClass);
    }

    public ArrayList<Object> getObjectArrayList(int number, Class<?> objectClass) {
        // Reads a list written from an ArrayList of non-String objects; a list of plain strings
        // would be parsed as objects too, and each would become an instance with default field
        // values.
        ArrayList<String> objectList = getStringArrayList(number);
        return JHKObjectTools.stringListToObjectList(objectList, objectClass);
    }

    public Object[] getObjectArray(int number, Class<?> objectClass) {
        String[] objectList = getStringArray(number);
        return JHKObjectTools.stringArrayToObjectArray(objectList, objectClass);
    }

    /**
     * Unboxes the elements into a new array of the primitive type, the form the array getters read.
     */
    private static Object toPrimitiveArray(Object[] boxed, Class<?> type) {
        // Array.newInstance with a primitive class such as int.class makes an int[], and Array.set
        // unwraps each wrapper into it; a null element throws IllegalArgumentException.
        Object result = Array.newInstance(type, boxed.length);
        for (int i = 0; i < boxed.length; i++) {
            Array.set(result, i, boxed[i]);
        }
        return result;
    }

    /**
     * Element i goes under key String.valueOf(i), so the receiver reads each value with the getter
     * for its type at the same index. A null or empty array adds nothing, and a null element
     * matches no instanceof test and reaches the last branch, where objectToString throws
     * NullPointerException.
     */
    public void setPassObject(Object[] objectList) {
        if(objectList != null && objectList.length > 0 ) {
            for(int i=0; i<objectList.length; i++) {
                Object object = objectList[i];
                String key = String.valueOf(i);
                // array -> list < array -> Arrays.asList(array) >
                // list -> array < list -> list.toArray() >
                if(object instanceof Integer) {
                    this.intent.putExtra(key, (Integer)object);
                } else if(object instanceof Short) {
                    this.intent.putExtra(key, (Short)object);
                } else if(object instanceof Long) {
                    this.intent.putExtra(key, (Long)object);
                } else if(object instanceof Float) {
                    this.intent.putExtra(key, (Float)object);
                } else if(object instanceof Double) {
                    this.intent.putExtra(key, (Double)object);
                } else if(object instanceof Boolean) {
                    this.intent.putExtra(key, (Boolean)object);
                } else if(object instanceof Character) {
                    this.intent.putExtra(key, (Character) object);
                } else if(object instanceof Byte) {
                    this.intent.putExtra(key, (Byte)object);
                } else if(object instanceof Integer[]) {
                    // Boxed arrays are unboxed so they can be read with getIntArray and the other
                    // primitive array getters.
                    this.intent.putExtra(key, (int[]) toPrimitiveArray((Integer[]) object, int.class));
                } else if(object instanceof Short[]) {
                    this.intent.putExtra(key, (short[]) toPrimitiveArray((Short[]) object, short.class));
                } else if(object instanceof Long[]) {
                    this.intent.putExtra(key, (long[]) toPrimitiveArray((Long[]) object, long.class));
                } else if(object instanceof Float[]) {
                    this.intent.putExtra(key, (float[]) toPrimitiveArray((Float[]) object, float.class));
                } else if(object instanceof Double[]) {
                    this.intent.putExtra(key, (double[]) toPrimitiveArray((Double[]) object, double.class));
                } else if(object instanceof Boolean[]) {
                    this.intent.putExtra(key, (boolean[]) toPrimitiveArray((Boolean[]) object, boolean.class));
                } else if(object instanceof Character[]) {
                    this.intent.putExtra(key, (char[]) toPrimitiveArray((Character[]) object, char.class));
                } else if(object instanceof Byte[]) {
                    this.intent.putExtra(key, (byte[]) toPrimitiveArray((Byte[]) object, byte.class));
                } else if(object instanceof String) {
                    this.intent.putExtra(key, (String)object);
                } else if(object instanceof String[]) {
                    this.intent.putExtra(key, (String[])object);
                } else if(object instanceof Object[]) {
                    // The first element decides the form. If it is a String, the array is stored
                    // as a String[], so every element must be a String. Otherwise every element is
                    // flattened with objectToString into a String[].
                    Object[] objectArray = (Object[]) object;
                    if(objectArray.length > 0) {
                        if(objectArray[0] instanceof String) {
                            this.intent.putExtra(key, Arrays.copyOf(objectArray, objectArray.length, String[].class));
                        } else {
                            this.intent.putExtra(key, JHKObjectTools.objectArrayToStringArray(objectArray));
                        }
                    } else {
                        this.intent.putExtra(key, objectArray);
                    }
                } else if(object instanceof ArrayList) {
                    ArrayList arrayList = (ArrayList) object;
                    if(arrayList.size() > 0) {
                        if(arrayList.get(0) instanceof String) {
                            this.intent.putStringArrayListExtra(key, arrayList);
                        } else {
                            this.intent.putStringArrayListExtra(key, JHKObjectTools.objectListToStringList(arrayList));
                        }
                    } else {
                        this.intent.putStringArrayListExtra(key, arrayList);
                    }
                } else if(object instanceof Bitmap) {
                    // PNG is lossless, so the quality argument has no effect; getBitmap decodes
                    // these bytes.
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    ((Bitmap)object).compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    this.intent.putExtra(key, outputStream.toByteArray());
                } else {
                    // Any other object becomes the tagged string from objectToString, to be
                    // rebuilt with getObject at the same index with its class.
                    String objectToString = JHKObjectTools.objectToString(object);
                    this.intent.putExtra(key, objectToString);
                }
            }
        }
    }
}
