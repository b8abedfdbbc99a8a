package com.welrevan.android.util;

import android.content.Intent;
import android.os.Handler;

import java.lang.reflect.InvocationTargetException;

public class JHKFunction {
    /**
     * Finds a public method named func on target by exact parameter types and invokes it. arg
     * non-null selects (Object) or (Object, JHKPassObject); null selects () or (JHKPassObject). An
     * empty param counts as null. A missing method or failed call is silently ignored.
     */
    public static void call(Object target, Object arg, String func, Object[] param){
        try {
            if(arg!=null){
                if(param==null || (param!=null && param.length==0)){
                    target.getClass().getMethod(func, Object.class).invoke(target, arg); // 실행하는 부분
                }else{
                    // Only a non-empty param gets wrapped, so the target must declare
                    // JHKPassObject as its last parameter.
                    JHKPassObject passObject=new JHKPassObject(new Intent());
                    passObject.setPassObject(param);
                    target.getClass().getMethod(func, Object.class,JHKPassObject.class).invoke(target, arg,passObject); // 실행하는 부분
                }
            }else{
                if (param==null || (param!=null && param.length==0)) {
                    target.getClass().getMethod(func).invoke(target); // 실행하는 부분.
                }else{
                    JHKPassObject passObject=new JHKPassObject(new Intent());
                    passObject.setPassObject(param);
                    target.getClass().getMethod(func, JHKPassObject.class).invoke(target, passObject); // 실행하는 부분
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
    public static void delayCall(final Object target, final  String nameFunc, final  Object[] paramArgs,double transDuration){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JHKFunction.call(target,null,nameFunc,paramArgs);
            }
        }, (int)(transDuration*1000));



    }
}
