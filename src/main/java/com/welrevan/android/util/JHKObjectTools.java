/*
 * Turns objects into a flat tagged string and back by reflection, and reads fields for the
 * JHKPrint dumps. objectToString takes the non-array declared fields from getNameArray, reads each
 * type name and value through getField, which sees only public fields, and joins them with the two
 * tag strings. stringToObject builds a new instance with the no-argument constructor, splits the
 * string on the same tags and writes each field with setValueByType, which looks fields up with
 * getDeclaredField. So only public fields declared on the class itself make the full round trip.
 * Both directions share the tag fields.
 */
package com.welrevan.android.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class JHKObjectTools {
    /**
     * objectToString puts this between a field's name, type name and value, and stringToObject
     * splits on it with String.split, which reads it as a regular expression; '#' has no special
     * meaning there. The field is not final, so it must hold the same text when a string is
     * written and when it is parsed.
     */
    public static String SPLIT_KEY_NAME_TYPE_TAG = "#splitKeyNameTypeTag#";
    /**
     * Ends each name/type/value triple; stringToObject splits on this first, also as a regular
     * expression.
     */
    public static String SPLIT_KEY_VALUE_TAG = "#splitKeyValueTag#";

    private static final String TAG = "JHKObjectTools";

    /**
     * Collects the array-typed fields declared on the object's runtime class, of any visibility;
     * inherited fields are not included because getDeclaredFields covers only that class.
     * JHKPrint.printObjectArray passes each one to getValueArrayByField.
     */
    public static ArrayList<Field> getIsArrayField(Object object) {
        Class c = object.getClass();
        Field fieldList[] = c.getDeclaredFields();
        ArrayList<Field> fieldArrayList = new ArrayList<Field>();
        for(int i=0; i<fieldList.length; i++) {
            if(fieldList[i].getType().isArray()) {
                fieldArrayList.add(fieldList[i]);
            }
        }

        return fieldArrayList;
    }

    /**
     * Returns null when the field is not an array type, when it is null or cannot be read, or when
     * object is not an instance of the field's class. String elements are kept as they are, so a
     * null element stays null. Other elements go through String.valueOf, so a null becomes "null"
     * and an int 7 becomes "7".
     */
    public static String[] getValueArrayByField(Field arrayField, Object object){
        String result[] = null;
        Class type = arrayField.getType();

        if(type.isArray()) {
            Class componentType = type.getComponentType();
            String typeName = componentType.getName();

            if(typeName != null) {
                try {
                    Object arrayObject = arrayField.get(object);
                    if(arrayObject == null) return null;

                    int arraySize = Array.getLength(arrayObject);
                    // An empty array gives an empty result, not null.
                    result = new String[arraySize];

                    // Only a component type of exactly "java.lang.String" is kept as it is.
                    if(typeName.equals("java.lang.String")) {
                        for(int i=0; i<arraySize; i++) {
                            result[i] = (String) Array.get(arrayObject, i);
                        }
                    } else {
                        for(int i=0; i<arraySize; i++) {
                            result[i] = String.valueOf(Array.get(arrayObject, i));
                        }
                    }

                } catch (IllegalAccessException e) {
                    return null;
                } catch (IllegalArgumentException e) {
                    return null;
                }

            }
        }
        return result;
    }

    /**
     * Names of the non-array fields declared on the object's runtime class, of any visibility, in
     * the order getDeclaredFields returns them. Array fields are left out, so objectToString never
     * writes them; printObjectArray prints them separately.
     */
    public static String[] getNameArray(Object object) {
        Class c = object.getClass();
        Field fieldList[] = c.getDeclaredFields();

        ArrayList<String> stringList = new ArrayList<String>();
        for(int i=0; i<fieldList.length; i++) {
            // skip the synthetic reference to an enclosing instance
            if(! fieldList[i].getName().equals("this$0")) {
                if( ! fieldList[i].getType().isArray()) {
                    stringList.add(fieldList[i].getName());
                }
            }
        }
        return JHKArrayTools.listToStringArray(stringList);
    }

    /**
     * Resolves the name with getField, which finds public fields including inherited ones, and
     * returns the Class name, such as "int" or "java.lang.String". A non-public field listed by
     * getNameArray is not found here, so the failure is logged and null is returned.
     */
    public static String getTypeByName(String name, Object object) {
        Class c = object.getClass();
        try {
            Field f = c.getField(name);
            return f.getType().getName();
        } catch (NoSuchFieldException e) {
            JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
            JHKPrint.printError(TAG, e);
        }
        return null;
    }

    /**
     * Returns the field's current value, with primitives boxed by Field.get, so an int 5 comes
     * back as Integer 5. Only public fields are found; any lookup or access failure is logged and
     * gives null, the same result as a field that holds null.
     */
    public static Object getValueByName(String name, Object object) {
        Class c = object.getClass();

        try {
            Field f = c.getField(name);
            if(f != null) {
                return f.get(object);
            }
        } catch (NoSuchFieldException e) {
            JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
            JHKPrint.printError(TAG, e);
            return null;
        } catch (IllegalAccessException e) {
            JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
            JHKPrint.printError(TAG, e);
            return null;
        } catch (IllegalArgumentException e) {
            JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
            JHKPrint.printError(TAG, e);
            return null;
        }

        return null;
    }

    /**
     * type picks the conversion: for exactly "java.lang.String" the value is cast, so null stays
     * null; any other type goes through String.valueOf, so null becomes "null" and a double 2.5
     * becomes "2.5". The field is looked up before type is read, so a non-public field returns
     * null even when type is null, as printObject passes it.
     */
    public static String getValueByType(String name, String type, Object object) {
        Class c = object.getClass();

        try {
            Field f = c.getField(name);
            if(f != null) {
                if(type.equals("java.lang.String")) {
                    return (String) f.get(object);
                } else {
                    return String.valueOf(f.get(object));
                }
            }
        } catch (NoSuchFieldException e) {
            JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
            JHKPrint.printError(TAG, e);
            return null;
        } catch (IllegalAccessException e) {
            JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
            JHKPrint.printError(TAG, e);
            return null;
        } catch (IllegalArgumentException e) {
            JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
            JHKPrint.printError(TAG, e);
            return null;
        }
        return null;
    }

    /**
     * True when Double.parseDouble accepts the string, so "1e3" and " 7 " count as numeric because
     * surrounding whitespace is trimmed, while "abc" does not. A null string throws
     * NullPointerException, which is not caught here.
     */
    private static boolean isNumeric(String str){
        try {
            double d = Double.parseDouble(str);
        } catch(NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * fieldName is looked up with getDeclaredField, which covers any visibility but only the class's
     * own fields. Reading uses getField instead. Returns the same object on success and null on a
     * reflective failure. A number that does not parse throws NumberFormatException to the caller.
     */
    public static Object setValueByType(String fieldName, String type, String value, Object object) {
        try {
            Field objectField = object.getClass().getDeclaredField(fieldName);

            // Branches match type by case-sensitive substring in this order, so primitive names
            // such as "int" and "long" take the setInt and setLong branches while wrapper names
            // such as "java.lang.Integer" reach the boxed branches further down. In each primitive
            // and wrapper branch a null or empty value writes a zero-like default.
            if(type.contains("int")) {
                if(value == null || value.equals("")) {
                    objectField.setInt(object, 0);
                } else {
                    objectField.setInt(object, Integer.valueOf(value));
                }
            } else if(type.contains("char")) {
                if(value == null || value.equals("")) {
                    // An empty char writes the digit character '0', not the zero character;
                    // JHKPassObject.getChar uses the same default.
                    objectField.setChar(object, '0');
                } else {
                    // Only the first character is kept, so "xyz" writes 'x'.
                    objectField.setChar(object, value.charAt(0));
                }
            } else if(type.contains("byte")) {
                if(value == null || value.equals("")) {
                    objectField.setByte(object, (byte)0);
                } else {
                    objectField.setByte(object, Byte.parseByte(value));
                }
            } else if(type.contains("short")) {
                if(value == null || value.equals("")) {
                    objectField.setShort(object, (short)0);
                } else {
                    objectField.setShort(object, Short.parseShort(value));
                }
            } else if(type.contains("long")) {
                if(value == null || value.equals("")) {
                    objectField.setLong(object, 0);
                } else {
                    objectField.setLong(object, Long.parseLong(value));
                }
            } else if(type.contains("double")) {
                if(value == null || value.equals("")) {
                    objectField.setDouble(object, 0.0);
                } else {
                    objectField.setDouble(object, Double.parseDouble(value));
                }
            } else if(type.contains("float")) {
                if(value == null || value.equals("")) {
                    objectField.setFloat(object, (float)0.0);
                } else {
                    objectField.setFloat(object, Float.parseFloat(value));
                }
            } else if(type.contains("boolean")) {
                if(value == null || value.equals("")) {
                    objectField.setBoolean(object, false);
                } else {
                    // parseBoolean gives true only for "true" in any letter case; "1" or "yes"
                    // write false.
                    objectField.setBoolean(object, Boolean.parseBoolean(value));
                }
            } else if(type.contains("Integer")) {
                if(value == null || value.equals("")) {
                    objectField.set(object, Integer.valueOf(0));
                } else {
                    objectField.set(object, Integer.valueOf(value));
                }
            } else if(type.contains("Double")) {
                if(value == null || value.equals("")) {
                    objectField.set(object, Double.valueOf(0.0));
                } else {
                    objectField.set(object, Double.valueOf(value));
                }
            } else if(type.contains("Long")) {
                if(value == null || value.equals("")) {
                    objectField.set(object, Long.valueOf(0L));
                } else {
                    objectField.set(object, Long.valueOf(value));
                }
            } else if(type.contains("Float")) {
                if(value == null || value.equals("")) {
                    objectField.set(object, Float.valueOf(0));
                } else {
                    objectField.set(object, Float.valueOf(value));
                }
            } else if(type.contains("Byte")) {
                if(value == null || value.equals("")) {
                    objectField.set(object, Byte.valueOf((byte) 0));
                } else {
                    objectField.set(object, Byte.valueOf(value));
                }
            } else if(type.contains("Boolean")) {
                if(value == null || value.equals("")) {
                    objectField.set(object, Boolean.valueOf(false));
                } else {
                    objectField.set(object, Boolean.valueOf(value));
                }
            } else if(type.contains("Short")) {
                if(value == null || value.equals("")) {
                    objectField.set(object, Short.valueOf((short) 0));
                } else {
                    objectField.set(object, Short.valueOf(value));
                }
            } else if(type.contains("Character")) {
                if(value == null || value.equals("")) {
                    objectField.set(object, Character.valueOf('0'));
                } else {
                    objectField.set(object, Character.valueOf(value.charAt(0)));
                }
            } else {
                // String fields, and any type name not matched above, are set to value as it is;
                // this branch has no empty default, so an empty value stays an empty string.
                objectField.set(object, value);
            }
            // Returns the object that was passed in. stringToObject ignores this result, so a
            // field that fails to set keeps its constructor value.
            return object;
        } catch (NoSuchFieldException e) {
            JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
            JHKPrint.printError(TAG, e);
            return null;
        } catch (IllegalArgumentException e) {
            JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
            JHKPrint.printError(TAG, e);
            return null;
        } catch (IllegalAccessException e) {
            JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
            JHKPrint.printError(TAG, e);
            return null;
        }
    }

    /**
     * Flattens each element with objectToString, keeping order; a null element throws
     * NullPointerException from getClass in getNameArray.
     */
    public static ArrayList<String> objectListToStringList(ArrayList<?> objectList) {
        ArrayList<String> stringResult = new ArrayList<String>();
        for(int i=0; i<objectList.size(); i++) {
            stringResult.add(objectToString(objectList.get(i)));
        }
        return stringResult;
    }

    /**
     * Array counterpart of objectListToStringList; JHKPassObject stores its result as a String[]
     * extra.
     */
    public static String[] objectArrayToStringArray(Object[] objectList) {
        String[] stringResult = new String[objectList.length];
        for(int i=0; i<objectList.length; i++) {
            stringResult[i] = objectToString(objectList[i]);
        }
        return stringResult;
    }

    /**
     * Example: for a class declaring public int age = 3, the entry for age is
     * "age#splitKeyNameTypeTag#int#splitKeyNameTypeTag#3#splitKeyValueTag#". An object with no
     * listed fields gives the empty string.
     */
    public static String objectToString(Object object) {
        String keyList[] = getNameArray(object);
        String result = "";
        for(String key : keyList) {
            String type = getTypeByName(key, object);
            String value = "";
            if(type == null) {
                value = "";
            } else {
                value = getValueByType(key, type, object);
                // Both a null value and the text "null" become empty, so a String field holding
                // the word "null" is written as empty too.
                if(value == null ||value.equals("null")) {
                    value = "";
                }
            }

            // A null type is concatenated as the text "null", so a field that getField could not
            // find is still written, with type "null" and an empty value.
            result += key + SPLIT_KEY_NAME_TYPE_TAG + type + SPLIT_KEY_NAME_TYPE_TAG + value + SPLIT_KEY_VALUE_TAG;
        }
        return result;
    }

    /**
     * Returns one entry per string, in order; an entry is null when stringToObject could not
     * create the instance.
     */
    public static ArrayList<Object> stringListToObjectList(ArrayList<String> objectList, Class<?> objectClass) {
        ArrayList<Object> result = new ArrayList<Object>();
        for(int i=0; i<objectList.size(); i++) {
            result.add(stringToObject(objectList.get(i), objectClass));
        }
        return result;
    }

    public static Object[] stringArrayToObjectArray(String[] objectList, Class<?> objectClass) {
        Object[] result = new Object[objectList.length];
        for(int i=0; i<objectList.length; i++) {
            result[i] = stringToObject(objectList[i], objectClass);
        }
        return result;
    }

    public static Object stringToObject(String objectToStr, Class<?> objectClass) {
        try {
            // Reloads the class by name and calls its public no-argument constructor through
            // newInstance; an abstract class or one without such a constructor lands in the catch
            // blocks and gives null. objectToStr must not be null, because split is called on it.
            Object object = Class.forName(objectClass.getName()).newInstance();

            // String.split drops trailing empty strings, so an entry written with an empty value,
            // such as "age#splitKeyNameTypeTag#int#splitKeyNameTypeTag#", splits into two parts
            // and takes the length-2 branch below, where setValueByType turns the empty value into
            // 0.
            String pairSplit[] = objectToStr.split(SPLIT_KEY_VALUE_TAG);
            for(String pairString : pairSplit) {
                String keyValuePair[] = pairString.split(SPLIT_KEY_NAME_TYPE_TAG);
                // Pieces with any other count, such as the single empty piece from an empty input,
                // are skipped, and the object keeps its constructor values.
                if(keyValuePair.length == 3) {
                    setValueByType(keyValuePair[0], keyValuePair[1], keyValuePair[2], object);
                } else if(keyValuePair.length == 2) {
                    setValueByType(keyValuePair[0], keyValuePair[1], "", object);
                }
            }

            return object;
        } catch (InstantiationException e) {
            JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
            JHKPrint.printError(TAG, e);
            return null;
        } catch (IllegalAccessException e) {
            JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
            JHKPrint.printError(TAG, e);
            return null;
        } catch (ClassNotFoundException e) {
            JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
            JHKPrint.printError(TAG, e);
            return null;
        }
    }
}
