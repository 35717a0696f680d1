package com.drararel.tonearm.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.drararel.circuitpanic.World;

import java.util.ArrayList;

/**
 * Turns Android touch events into tap, swipe, move, down and up callbacks. Listeners are called in
 * list order, and the first one that returns true stops the rest from seeing the event.
 */
public class InputHandler implements View.OnTouchListener{
    public ArrayList<VInputListener> listeners = new ArrayList<VInputListener>();

    /**
     * Scaled from a 1280-wide layout, so 45 px at 1280 wide becomes 67.5 px at 1920 wide. This is
     * read once, when the handler is built.
     */
    private final float MIN_SWIPE_DISTANCE = (45) * (World.screenWidth/1280.0f);

    /**
     * Holds where a pointer went down, with Y flipped so that 0 is the bottom of the screen.
     */
    private class VTouchInfo{
        public int pointerID;
        public float startX;
        public float startY;

        public VTouchInfo(float sX, float sY, int pID){
            //Initialize our start positions
            startX = sX;
            startY = sY;
            pointerID = pID;
        }
    }
    /**
     * In single-touch mode every pointer is stored under ID 1, so this list should hold at most
     * one entry.
     */
    public ArrayList<VTouchInfo> touches = new ArrayList<VTouchInfo>();
    public boolean allowMultiTouch = false;

    /**
     * The context is not used.
     */
    public InputHandler(Context con){}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action;
        // A value of 1 marks single-touch mode. It matches the fake pointer ID used below and is
        // only replaced by the real index when multi-touch is allowed.
        int actionIndex = 1;
        if (allowMultiTouch) {
            actionIndex = event.getActionIndex();
            // Masking removes the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
            // can be matched below.
            action = event.getAction() & MotionEvent.ACTION_MASK;
        }else{
            // Without the mask, any secondary-pointer event falls through to default and is
            // ignored.
            action =  event.getAction();
        }

        //If we're not multi-touch and we have a pointer in progress, and it isn't our current pointer, ignore it
        //Otherwise we did multitouch but we forgot to "true" our multitouch boolean. If that's the case we get to continue.
        if (allowMultiTouch || touches.size() < 1 || infoForId(1) != null){
            //Find the current touch info for this ID
            VTouchInfo info;
            if (allowMultiTouch){
                info = infoForId(event.getPointerId(actionIndex));
            }else{
                info = infoForId(1);
            }

            float touchY;
            float touchX;
            if (allowMultiTouch){
                touchY = event.getY(actionIndex);
                touchX = event.getX(actionIndex);
            }else{
                touchY = event.getY();
                touchX = event.getX();
            }

            // Every event is consumed, because onTouch returns true whatever happens here.
            switch (action){
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    //Add a new touch point to the touch points array
                    if (allowMultiTouch){
                        touches.add(new VTouchInfo(touchX,World.screenHeight-touchY,event.getPointerId(actionIndex)));
                    }else{
                        touches.add(new VTouchInfo(touchX,World.screenHeight-touchY,1));
                    }

                    //Fire our listeners
                    for(int i = 0; i < listeners.size(); i++){
                        // Listeners receive Y flipped, in bottom-origin coordinates.
                        if (listeners.get(i).onTouchDown(touchX,World.screenHeight-touchY)) break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    //Make sure we're currently tracking this pointer
                    if (info != null){
                        //Fire our listeners
                        for(int i = 0; i < listeners.size(); i++){
                            if (listeners.get(i).onMove(info.startX,info.startY, touchX,World.screenHeight-touchY)) break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    //Make sure we're currently tracking this pointer
                    if (info != null) {
                        // Flip Y once here so the distance, angle and onTouchUp all use the same
                        // bottom-origin coordinates as startY.
                        touchY = World.screenHeight - touchY;
                        //Determine if we're a tap or a swipe
                        if (Math.sqrt(Math.pow(Math.abs(info.startX - touchX),2) + Math.pow(Math.abs(info.startY - touchY),2)) < MIN_SWIPE_DISTANCE) {
                            //Fire our listeners
                            for(int i = 0; i < listeners.size(); i++){
                                if (listeners.get(i).onTap(touchX,touchY)) break;
                            }
                        } else {
                            //Determine our swipe angle so we know what direction it was
                            double b = World.screenHeight - info.startY;
                            // Side a runs from the point (startX, screenHeight) to the end point.
                            // Together with b (straight up from the start) and c (the swipe), it
                            // forms the triangle whose angle at the start is measured.
                            double a = Math.sqrt(Math.pow(Math.abs(info.startX - touchX), 2) + Math.pow((World.screenHeight - touchY), 2));
                            double c = Math.sqrt(Math.pow(Math.abs(info.startX - touchX), 2) + Math.pow(Math.abs(info.startY - touchY), 2));

                            //Use law of cosines here, then convert from rads to degrees
                            double A = Math.acos((Math.pow(c,2) + Math.pow(b,2) - Math.pow(a,2))/(2*c*b)) * 180 / Math.PI;

                            // A leftward swipe mirrors the angle into 180..360, so the result is a
                            // clockwise bearing from up.
                            if(info.startX > touchX){
                                A = 360 - A;
                            }

                            //Fire our listeners
                            if(A < 45.0 || A > 315){
                                //TOP
                                for(int i = 0; i < listeners.size(); i++){
                                    if (listeners.get(i).onSwipeTop(info.startX,info.startY)) break;
                                }
                            }else if(A > 45 && A < 135){
                                //RIGHT
                                for(int i = 0; i < listeners.size(); i++){
                                    if (listeners.get(i).onSwipeRight(info.startX,info.startY)) break;
                                }
                            }else if(A > 135 && A < 225){
                                //BOTTOM
                                for(int i = 0; i < listeners.size(); i++){
                                    if (listeners.get(i).onSwipeBottom(info.startX,info.startY)) break;
                                }
                            }else if(A > 225 && A < 315){
                                //LEFT
                                for(int i = 0; i < listeners.size(); i++){
                                    if (listeners.get(i).onSwipeLeft(info.startX,info.startY)) break;
                                }
                            }
                        }
                        //Fire our listeners
                        for(int i = 0; i < listeners.size(); i++){
                            // onTouchUp fires after any tap or swipe callback.
                            if (listeners.get(i).onTouchUp(info.startX,info.startY, touchX,touchY)) break;
                        }

                        //Delete our touch info from the array
                        // The record found above is the one dropped (id 1 in single-touch mode),
                        // also when a tap turns multi-touch on.
                        destroyInfo(info.pointerID);
                    }
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    //Ignore
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Returns the first stored touch with this ID, or null if there is none.
     */
    public VTouchInfo infoForId(int id){
        for(int i = 0; i < touches.size(); i++){
            if (touches.get(i).pointerID == id) return touches.get(i);
        }
        return null;
    }

    /**
     * Removing while moving forward skips the element right after a match. That only matters when
     * the same ID is stored twice.
     */
    public void destroyInfo(int id){
        for(int i = 0; i < touches.size(); i++){
            if (touches.get(i).pointerID == id) touches.remove(i);
        }
    }
}
