package com.bradania.seaframesdual;

import android.graphics.PointF;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * This activity holds twenty tappable picker images (img1 to img20, routed to this class's
 * onClick) and twenty draggable overlays (img_control_1 to img_control_20). Overlay N pairs with
 * the flag int_imageN, and only its own touch handler writes that flag.
 */
public class PreEditorActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout control_layout;
    /**
     * img0 is looked up in emoticons() but, unlike img1 to img20, gets no click listener there.
     */
    private ImageView img0;
    private ImageView img1;
    private ImageView img10;
    private ImageView img11;
    private ImageView img12;
    private ImageView img13;
    private ImageView img14;
    private ImageView img15;
    private ImageView img16;
    private ImageView img17;
    private ImageView img18;
    private ImageView img19;
    private ImageView img2;
    private ImageView img20;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    private ImageView img6;
    private ImageView img7;
    private ImageView img8;
    private ImageView img9;
    /**
     * Each overlay gets its own anonymous touch listener with its own DownPT/StartPT, so drags on
     * two overlays never share state.
     */
    private ImageView img_control_1;
    private ImageView img_control_10;
    private ImageView img_control_11;
    private ImageView img_control_12;
    private ImageView img_control_13;
    private ImageView img_control_14;
    private ImageView img_control_15;
    private ImageView img_control_16;
    private ImageView img_control_17;
    private ImageView img_control_18;
    private ImageView img_control_19;
    private ImageView img_control_2;
    private ImageView img_control_20;
    private ImageView img_control_3;
    private ImageView img_control_4;
    private ImageView img_control_5;
    private ImageView img_control_6;
    private ImageView img_control_7;
    private ImageView img_control_8;
    private ImageView img_control_9;
    private LinearLayout ll_delete;
    private LinearLayout ll_emoticons;
    /**
     * Per-overlay flags. int_imageN is 1 after img_control_N was last moved below y = 40, and 0
     * after it was dropped above that line or before it was ever moved. The touch handlers write
     * only 0 or 1.
     */
    private int int_image1 = 0;
    private int int_image2 = 0;
    private int int_image3 = 0;
    private int int_image4 = 0;
    private int int_image5 = 0;
    private int int_image6 = 0;
    private int int_image7 = 0;
    private int int_image8 = 0;
    private int int_image9 = 0;
    private int int_image10 = 0;
    private int int_image11 = 0;
    private int int_image12 = 0;
    private int int_image13 = 0;
    private int int_image14 = 0;
    private int int_image15 = 0;
    private int int_image16 = 0;
    private int int_image17 = 0;
    private int int_image18 = 0;
    private int int_image19 = 0;
    private int int_image20 = 0;


    // Wires up the emoticon picker and the draggable overlay images; dragging an overlay
    // above y = 40 removes it and resets its position.
    private void emoticons(){

        // Every lookup assumes the current content view defines these ids, so this must run after
        // setContentView. If an id is missing, findViewById returns null and the listener calls
        // that follow throw a NullPointerException.
        ll_emoticons = (LinearLayout) findViewById(R.id.control_list);
        control_layout = (RelativeLayout) findViewById(R.id.ll_menu_frame);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        img0 = (ImageView) findViewById(R.id.control_0);
        img1 = (ImageView) findViewById(R.id.control_1);
        // All twenty picker images share this activity as their click listener, so onClick has to
        // tell them apart by the view or its id.
        img1.setOnClickListener(this);
        img2 = (ImageView) findViewById(R.id.control_2);
        img2.setOnClickListener(this);
        img3 = (ImageView) findViewById(R.id.control_3);
        img3.setOnClickListener(this);
        img4 = (ImageView) findViewById(R.id.control_4);
        img4.setOnClickListener(this);
        img5 = (ImageView) findViewById(R.id.control_5);
        img5.setOnClickListener(this);
        img6 = (ImageView) findViewById(R.id.control_6);
        img6.setOnClickListener(this);
        img7 = (ImageView) findViewById(R.id.control_7);
        img7.setOnClickListener(this);
        img8 = (ImageView) findViewById(R.id.control_8);
        img8.setOnClickListener(this);
        img9 = (ImageView) findViewById(R.id.control_9);
        img9.setOnClickListener(this);
        img10 = (ImageView) findViewById(R.id.control_10);
        img10.setOnClickListener(this);
        img11 = (ImageView) findViewById(R.id.control_11);
        img11.setOnClickListener(this);
        img12 = (ImageView) findViewById(R.id.control_12);
        img12.setOnClickListener(this);
        img13 = (ImageView) findViewById(R.id.control_13);
        img13.setOnClickListener(this);
        img14 = (ImageView) findViewById(R.id.control_14);
        img14.setOnClickListener(this);
        img15 = (ImageView) findViewById(R.id.control_15);
        img15.setOnClickListener(this);
        img16 = (ImageView) findViewById(R.id.control_16);
        img16.setOnClickListener(this);
        img17 = (ImageView) findViewById(R.id.control_17);
        img17.setOnClickListener(this);
        img18 = (ImageView) findViewById(R.id.control_18);
        img18.setOnClickListener(this);
        img19 = (ImageView) findViewById(R.id.control_19);
        img19.setOnClickListener(this);
        img20 = (ImageView) findViewById(R.id.control_20);
        img20.setOnClickListener(this);



        // The nineteen handlers that follow repeat this one, with only the view and its flag
        // changed. A change to the drag or removal rule has to be made in all twenty.
        img_control_1 = (ImageView) findViewById(R.id.img_control_1);
        img_control_1.setOnTouchListener(new View.OnTouchListener() {
            // Because this is a field of the listener, it persists between the events of one
            // gesture and across gestures.
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            // This starts at (0, 0) but is always replaced on ACTION_DOWN before any move uses it.
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getAction() is compared unmasked. For the first finger, DOWN, UP and MOVE match.
                // Second-finger events (pointer down/up carrying an index) and ACTION_CANCEL land
                // in default and change nothing. On MOVE, getX()/getY() report the first pointer.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // getX()/getY() on the event are relative to this view's own left and top
                        // edges, not to the parent; the move arithmetic depends on that.
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        // The position is read from the view on each press, which replaces both
                        // the (100, 100) reset and any value left from an earlier gesture.
                        StartPT = new PointF(img_control_1.getX(), img_control_1.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        // This runs only on ACTION_UP; a cancelled gesture ends in default and
                        // skips it.
                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        // This runs on every move event, before the view is moved and before the
                        // delete_background_selected / delete_background choice below.
                        call_delete_background();

                        // This is the finger's offset from its press point within the view.
                        // Example: the press lands at x = 30 inside a view at x = 100, and the
                        // finger slides 5 px right. getX() gives 35, mv.x = 5 and the view goes to
                        // 105, after which the finger is at 30 in the view once more.
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        // The int cast truncates toward zero, so a step under one pixel is lost:
                        // 100 + 0.6 puts the view back at 100. Positions therefore stay whole
                        // numbers.
                        img_control_1.setX((int) (StartPT.x + mv.x));
                        img_control_1.setY((int) (StartPT.y + mv.y));
                        // The touch coordinates are relative to this view, and the view has just
                        // moved under the finger, so the finger sits at DownPT inside it again.
                        // The next move's offset is measured from here, not from where the drag
                        // began. Keeping the old StartPT would add that fresh offset to the
                        // starting position, and the image would jump back and shake.
                        StartPT = new PointF(img_control_1.getX(), img_control_1.getY());


                        // This is checked on every move, not on release. As soon as the overlay's
                        // top edge passes above 40 px in its parent, it is hidden while the finger
                        // is still down. The 40 is raw pixels, not density independent, so the
                        // zone's physical height differs between screens.
                        if(img_control_1.getY() < 40) {

                            // The delete_background_selected / delete_background pair below is
                            // chosen again on each move by the side of the line the overlay is on,
                            // so it switches back and forth as the drag crosses y = 40.
                            delete_background_selected();
                            // A 0 marks this overlay as removed. The flag is written only here and
                            // in the else branch, so an overlay that is pressed and released
                            // without moving keeps its previous value.
                            int_image1 = 0;
                            // GONE rather than INVISIBLE, so the overlay takes no space and
                            // receives no touches until made visible again.
                            img_control_1.setVisibility(View.GONE);
                            // The hidden overlay keeps (100, 100) until it is dragged again, so
                            // whatever shows it next finds it below the y = 40 line rather than
                            // still inside the removal zone.
                            img_control_1.setX(100);
                            img_control_1.setY(100);

                        }else{

                            delete_background();
                            // This is set to 1 and made visible on every move event below the
                            // line, not only on the first one.
                            int_image1 = 1;
                            img_control_1.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                // Returning true for every action, DOWN included, keeps this listener receiving
                // the rest of the gesture. Returning false on DOWN would end the stream after the
                // press.
                return true;
            }
        });


        // Same drag-and-remove handling as img_control_1; this overlay writes int_image2.
        img_control_2 = (ImageView) findViewById(R.id.img_control_2);
        img_control_2.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_2.getX(), img_control_2.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_2.setX((int) (StartPT.x + mv.x));
                        img_control_2.setY((int) (StartPT.y + mv.y));
                        // StartPT is refreshed after every step for the same reason as in the
                        // first handler: the event coordinates follow the moving view.
                        StartPT = new PointF(img_control_2.getX(), img_control_2.getY());


                        if(img_control_2.getY() < 40) {

                            delete_background_selected();
                            int_image2 = 0;
                            img_control_2.setVisibility(View.GONE);
                            img_control_2.setX(100);
                            img_control_2.setY(100);

                        }else{

                            delete_background();
                            int_image2 = 1;
                            img_control_2.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        // Same handling as img_control_1; this overlay writes int_image3.
        img_control_3 = (ImageView) findViewById(R.id.img_control_3);
        img_control_3.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_3.getX(), img_control_3.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_3.setX((int) (StartPT.x + mv.x));
                        img_control_3.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_3.getX(), img_control_3.getY());


                        // Like the other handlers, this tests the overlay's top edge, so a tall
                        // overlay is removed once its top crosses the line, while most of it is
                        // still below.
                        if(img_control_3.getY() < 40) {

                            delete_background_selected();
                            int_image3 = 0;
                            img_control_3.setVisibility(View.GONE);
                            img_control_3.setX(100);
                            img_control_3.setY(100);

                        }else{

                            delete_background();
                            int_image3 = 1;
                            img_control_3.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        // Same handling as img_control_1; this overlay writes int_image4.
        img_control_4 = (ImageView) findViewById(R.id.img_control_4);
        img_control_4.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_4.getX(), img_control_4.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_4.setX((int) (StartPT.x + mv.x));
                        img_control_4.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_4.getX(), img_control_4.getY());


                        if(img_control_4.getY() < 40) {

                            delete_background_selected();
                            int_image4 = 0;
                            img_control_4.setVisibility(View.GONE);
                            img_control_4.setX(100);
                            img_control_4.setY(100);

                        }else{

                            delete_background();
                            int_image4 = 1;
                            img_control_4.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        // Same handling as img_control_1; this overlay writes int_image5.
        img_control_5 = (ImageView) findViewById(R.id.img_control_5);
        img_control_5.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_5.getX(), img_control_5.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_5.setX((int) (StartPT.x + mv.x));
                        img_control_5.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_5.getX(), img_control_5.getY());


                        if(img_control_5.getY() < 40) {

                            delete_background_selected();
                            int_image5 = 0;
                            img_control_5.setVisibility(View.GONE);
                            img_control_5.setX(100);
                            img_control_5.setY(100);

                        }else{

                            delete_background();
                            int_image5 = 1;
                            img_control_5.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        // Same handling as img_control_1; this overlay writes int_image6.
        img_control_6 = (ImageView) findViewById(R.id.img_control_6);
        img_control_6.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_6.getX(), img_control_6.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_6.setX((int) (StartPT.x + mv.x));
                        img_control_6.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_6.getX(), img_control_6.getY());


                        if(img_control_6.getY() < 40) {

                            delete_background_selected();
                            int_image6 = 0;
                            img_control_6.setVisibility(View.GONE);
                            img_control_6.setX(100);
                            img_control_6.setY(100);

                        }else{

                            delete_background();
                            int_image6 = 1;
                            img_control_6.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        // Same handling as img_control_1; this overlay writes int_image7.
        img_control_7 = (ImageView) findViewById(R.id.img_control_7);
        img_control_7.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_7.getX(), img_control_7.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_7.setX((int) (StartPT.x + mv.x));
                        img_control_7.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_7.getX(), img_control_7.getY());


                        if(img_control_7.getY() < 40) {

                            delete_background_selected();
                            int_image7 = 0;
                            img_control_7.setVisibility(View.GONE);
                            img_control_7.setX(100);
                            img_control_7.setY(100);

                        }else{

                            delete_background();
                            int_image7 = 1;
                            img_control_7.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        // Same handling as img_control_1; this overlay writes int_image8.
        img_control_8 = (ImageView) findViewById(R.id.img_control_8);
        img_control_8.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_8.getX(), img_control_8.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_8.setX((int) (StartPT.x + mv.x));
                        img_control_8.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_8.getX(), img_control_8.getY());


                        if(img_control_8.getY() < 40) {

                            delete_background_selected();
                            int_image8 = 0;
                            img_control_8.setVisibility(View.GONE);
                            img_control_8.setX(100);
                            img_control_8.setY(100);

                        }else{

                            delete_background();
                            int_image8 = 1;
                            img_control_8.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        // Same handling as img_control_1; this overlay writes int_image9.
        img_control_9 = (ImageView) findViewById(R.id.img_control_9);
        img_control_9.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_9.getX(), img_control_9.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_9.setX((int) (StartPT.x + mv.x));
                        img_control_9.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_9.getX(), img_control_9.getY());


                        if(img_control_9.getY() < 40) {

                            delete_background_selected();
                            int_image9 = 0;
                            img_control_9.setVisibility(View.GONE);
                            img_control_9.setX(100);
                            img_control_9.setY(100);

                        }else{

                            delete_background();
                            int_image9 = 1;
                            img_control_9.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        // Same handling as img_control_1; this overlay writes int_image10.
        img_control_10 = (ImageView) findViewById(R.id.img_control_10);
        img_control_10.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_10.getX(), img_control_10.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_10.setX((int) (StartPT.x + mv.x));
                        img_control_10.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_10.getX(), img_control_10.getY());


                        if(img_control_10.getY() < 40) {

                            delete_background_selected();
                            int_image10 = 0;
                            img_control_10.setVisibility(View.GONE);
                            img_control_10.setX(100);
                            img_control_10.setY(100);

                        }else{

                            delete_background();
                            int_image10 = 1;
                            img_control_10.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        // Same handling as img_control_1; this overlay writes int_image11.
        img_control_11 = (ImageView) findViewById(R.id.img_control_11);
        img_control_11.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_11.getX(), img_control_11.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_11.setX((int) (StartPT.x + mv.x));
                        img_control_11.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_11.getX(), img_control_11.getY());


                        if(img_control_11.getY() < 40) {

                            delete_background_selected();
                            int_image11 = 0;
                            img_control_11.setVisibility(View.GONE);
                            img_control_11.setX(100);
                            img_control_11.setY(100);

                        }else{

                            delete_background();
                            int_image11 = 1;
                            img_control_11.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        // Same handling as img_control_1; this overlay writes int_image12.
        img_control_12 = (ImageView) findViewById(R.id.img_control_12);
        img_control_12.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_12.getX(), img_control_12.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_12.setX((int) (StartPT.x + mv.x));
                        img_control_12.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_12.getX(), img_control_12.getY());


                        if(img_control_12.getY() < 40) {

                            delete_background_selected();
                            int_image12 = 0;
                            img_control_12.setVisibility(View.GONE);
                            img_control_12.setX(100);
                            img_control_12.setY(100);

                        }else{

                            delete_background();
                            int_image12 = 1;
                            img_control_12.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        // Same handling as img_control_1; this overlay writes int_image13.
        img_control_13 = (ImageView) findViewById(R.id.img_control_13);
        img_control_13.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_13.getX(), img_control_13.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_13.setX((int) (StartPT.x + mv.x));
                        img_control_13.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_13.getX(), img_control_13.getY());


                        if(img_control_13.getY() < 40) {

                            delete_background_selected();
                            int_image13 = 0;
                            img_control_13.setVisibility(View.GONE);
                            img_control_13.setX(100);
                            img_control_13.setY(100);

                        }else{

                            delete_background();
                            int_image13 = 1;
                            img_control_13.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        // Same handling as img_control_1; this overlay writes int_image14.
        img_control_14 = (ImageView) findViewById(R.id.img_control_14);
        img_control_14.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_14.getX(), img_control_14.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_14.setX((int) (StartPT.x + mv.x));
                        img_control_14.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_14.getX(), img_control_14.getY());


                        if(img_control_14.getY() < 40) {

                            delete_background_selected();
                            int_image14 = 0;
                            img_control_14.setVisibility(View.GONE);
                            img_control_14.setX(100);
                            img_control_14.setY(100);

                        }else{

                            delete_background();
                            int_image14 = 1;
                            img_control_14.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        // Same handling as img_control_1; this overlay writes int_image15.
        img_control_15 = (ImageView) findViewById(R.id.img_control_15);
        img_control_15.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_15.getX(), img_control_15.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_15.setX((int) (StartPT.x + mv.x));
                        img_control_15.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_15.getX(), img_control_15.getY());


                        if(img_control_15.getY() < 40) {

                            delete_background_selected();
                            int_image15 = 0;
                            img_control_15.setVisibility(View.GONE);
                            img_control_15.setX(100);
                            img_control_15.setY(100);

                        }else{

                            delete_background();
                            int_image15 = 1;
                            img_control_15.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        // Same handling as img_control_1; this overlay writes int_image16.
        img_control_16 = (ImageView) findViewById(R.id.img_control_16);
        img_control_16.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_16.getX(), img_control_16.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_16.setX((int) (StartPT.x + mv.x));
                        img_control_16.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_16.getX(), img_control_16.getY());


                        if(img_control_16.getY() < 40) {

                            delete_background_selected();
                            int_image16 = 0;
                            img_control_16.setVisibility(View.GONE);
                            img_control_16.setX(100);
                            img_control_16.setY(100);

                        }else{

                            delete_background();
                            int_image16 = 1;
                            img_control_16.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        // Same handling as img_control_1; this overlay writes int_image17.
        img_control_17 = (ImageView) findViewById(R.id.img_control_17);
        img_control_17.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_17.getX(), img_control_17.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_17.setX((int) (StartPT.x + mv.x));
                        img_control_17.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_17.getX(), img_control_17.getY());


                        if(img_control_17.getY() < 40) {

                            delete_background_selected();
                            int_image17 = 0;
                            img_control_17.setVisibility(View.GONE);
                            img_control_17.setX(100);
                            img_control_17.setY(100);

                        }else{

                            delete_background();
                            int_image17 = 1;
                            img_control_17.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        // Same handling as img_control_1; this overlay writes int_image18.
        img_control_18 = (ImageView) findViewById(R.id.img_control_18);
        img_control_18.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_18.getX(), img_control_18.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_18.setX((int) (StartPT.x + mv.x));
                        img_control_18.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_18.getX(), img_control_18.getY());


                        if(img_control_18.getY() < 40) {

                            delete_background_selected();
                            int_image18 = 0;
                            img_control_18.setVisibility(View.GONE);
                            img_control_18.setX(100);
                            img_control_18.setY(100);

                        }else{

                            delete_background();
                            int_image18 = 1;
                            img_control_18.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        // Same handling as img_control_1; this overlay writes int_image19.
        img_control_19 = (ImageView) findViewById(R.id.img_control_19);
        img_control_19.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_19.getX(), img_control_19.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_19.setX((int) (StartPT.x + mv.x));
                        img_control_19.setY((int) (StartPT.y + mv.y));
                        // As in every handler, StartPT holds the position after the truncating
                        // cast, so fractions lost there are not recovered on the next step.
                        StartPT = new PointF(img_control_19.getX(), img_control_19.getY());


                        if(img_control_19.getY() < 40) {

                            delete_background_selected();
                            int_image19 = 0;
                            img_control_19.setVisibility(View.GONE);
                            img_control_19.setX(100);
                            img_control_19.setY(100);

                        }else{

                            delete_background();
                            int_image19 = 1;
                            img_control_19.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });


        // Same handling as img_control_1; this overlay writes int_image20. All twenty overlays
        // share the same 40 px line and the same (100, 100) parking spot.
        img_control_20 = (ImageView) findViewById(R.id.img_control_20);
        img_control_20.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_20.getX(), img_control_20.getY());
                        break;

                    case MotionEvent.ACTION_UP:

                        call_images_background();

                        break;

                    case MotionEvent.ACTION_MOVE:

                        call_delete_background();

                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_20.setX((int) (StartPT.x + mv.x));
                        img_control_20.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_20.getX(), img_control_20.getY());


                        if(img_control_20.getY() < 40) {

                            delete_background_selected();
                            int_image20 = 0;
                            img_control_20.setVisibility(View.GONE);
                            img_control_20.setX(100);
                            img_control_20.setY(100);

                        }else{

                            delete_background();
                            int_image20 = 1;
                            img_control_20.setVisibility(View.VISIBLE);

                        }

                        break;

                    default:

                        break;

                }
                return true;
            }
        });

    }

}
