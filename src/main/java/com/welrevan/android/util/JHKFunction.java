package com.welrevan.android.util;

import android.content.Intent;
import android.os.Handler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JHKFunction {
    /**
     * Finds a public method named func on num by exact parameter types and invokes it. view
     * non-null selects (Object) or (Object, JHKPassObject); null selects () or (JHKPassObject). An
     * empty param counts as null. A missing method or failed call is silently ignored.
     */
    public static void call(Object num, Object view, String func, Object[] param){
        try {
            if(view!=null){
                if(param==null || (param!=null && param.length==0)){
                    Method lMethod2= num.getClass().getMethod(func, Object.class);
                    lMethod2.invoke(num, view); // 실행하는 부분
                }else{
                    // Only a non-empty param gets wrapped, so the target must declare
                    // JHKPassObject as its last parameter.
                    JHKPassObject passObject=new JHKPassObject(new Intent());
                    passObject.setPassObject(param);
                    Method lMethod3= num.getClass().getMethod(func, Object.class,JHKPassObject.class);
                    lMethod3.invoke(num, view,passObject); // 실행하는 부분
                }
            }else{
                if (param==null || (param!=null && param.length==0)) {
                    Method lMethod= num.getClass().getMethod(func);
                    lMethod.invoke(num); // 실행하는 부분.
                }else{
                    JHKPassObject passObject=new JHKPassObject(new Intent());
                    passObject.setPassObject(param);
                    Method lMethod1= num.getClass().getMethod(func, JHKPassObject.class);
                    lMethod1.invoke(num, passObject); // 실행하는 부분
                }
            }
        }catch (NoSuchMethodException e){
        }catch (InvocationTargetException e){
        }catch (IllegalAccessException e){
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so call this from a Looper thread. The
     * delay is in seconds, e.g. 0.25 becomes 250 ms.
     */
    public static void delayCall(final Object nameClass, final  String nameFunc, final  Object[] paramArgs,double transDuration){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JHKFunction.call(nameClass,null,nameFunc,paramArgs);
            }
        }, (int)(transDuration*1000));



    }
}
