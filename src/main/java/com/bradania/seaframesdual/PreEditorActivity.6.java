package com.bradania.seaframesdual;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.bradania.seaframesdual.utility.TouchImageView;

/**
 * Lets the user type styled text in a dialog and shows it as a bitmap in img_control_text. The
 * fields below keep the style between dialog openings.
 */
public class PreEditorActivity extends AppCompatActivity implements
		OnClickListener {

	private Button btn_yes;
	private TouchImageView img_control_text;
	private Drawable selected_d;
	/**
	 * text is null until the dialog is first confirmed. A non-null value tells dialog_Text to
	 * restore the previous text, colour and style.
	 */
	private String text;
	private int height = 0;
	private int width = 0;
	/**
	 * int_blod, int_italic and int_underline are 0/1 toggles. Every branch tests for exactly 0 or
	 * 1, so any other value would leave the style unchanged.
	 */
	private int int_blod = 0;
	private int int_italic = 0;
	private int int_underline = 0;
	private int int_color = Color.BLACK;
	/**
	 * s_typeface stays null until a font button is pressed. Null means the default family is used,
	 * both in the dialog and in get_bitmap.
	 */
	private Typeface s_typeface = null;

	/**
	 * The deprecation warning is silenced for the BitmapDrawable(Bitmap) constructor used on
	 * confirm.
	 */
	@SuppressWarnings("deprecation")
	private void dialog_Text() {
		final Dialog dialog = new Dialog(PreEditorActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.text_layout);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_cornor);
		Button btn_color = (Button) dialog.findViewById(R.id.color_btn);
		Button btn_bold = (Button) dialog.findViewById(R.id.bold_btn);
		Button btn_italic = (Button) dialog.findViewById(R.id.italic_btn);
		Button btn_underline = (Button) dialog.findViewById(R.id.underline_btn);
		Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
		Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);

		final Button btn_style6 = (Button) dialog.findViewById(R.id.style_btn1);
		final Button btn_style7 = (Button) dialog.findViewById(R.id.style_btn2);
		final Button btn_style8 = (Button) dialog.findViewById(R.id.style_btn3);
		final Button btn_style9 = (Button) dialog.findViewById(R.id.style_btn4);
		final Button btn_style10 = (Button) dialog.findViewById(R.id.style_btn5);
		final Button btn_style11 = (Button) dialog.findViewById(R.id.style_btn6);
		final Button btn_style12 = (Button) dialog.findViewById(R.id.style_btn7);
		final Button btn_style13 = (Button) dialog.findViewById(R.id.style_btn8);
		final Button btn_style14 = (Button) dialog.findViewById(R.id.style_btn9);
		final Button btn_style15 = (Button) dialog.findViewById(R.id.style_btn10);
		final Button btn_style16 = (Button) dialog.findViewById(R.id.style_btn11);
		final Button btn_style17 = (Button) dialog.findViewById(R.id.style_btn12);
		final Button btn_style18 = (Button) dialog.findViewById(R.id.style_btn13);
		final Button btn_style19 = (Button) dialog.findViewById(R.id.style_btn14);
		final Button btn_style20 = (Button) dialog.findViewById(R.id.style_btn15);
		final Button btn_style21 = (Button) dialog.findViewById(R.id.style_btn16);

		// All sixteen faces are loaded from assets again each time the dialog opens. The order
		// here must match the style_btn order in the layout.
		final Typeface tf_arial = Typeface.createFromAsset(getAssets(), "fonts/AlexBrush-Regular.ttf");
		final Typeface tf_bookman = Typeface.createFromAsset(getAssets(), "fonts/Allura-Regular.otf");
		final Typeface tf_verdana = Typeface.createFromAsset(getAssets(), "fonts/black_jack.ttf");
		final Typeface tf_times = Typeface.createFromAsset(getAssets(), "fonts/cac_champagne.ttf");
		final Typeface tf_helvetica = Typeface.createFromAsset(getAssets(), "fonts/DancingScript-Regular.otf");

		final Typeface tf_tehoma = Typeface.createFromAsset(getAssets(), "fonts/daniel.ttf");

		final Typeface tf_palatino = Typeface.createFromAsset(getAssets(), "fonts/GoodDog.otf");
		final Typeface tf_dozuka = Typeface.createFromAsset(getAssets(), "fonts/GrandHotel-Regular.otf");
		final Typeface tf_eurofont = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.otf");
		final Typeface tf_u_starr = Typeface.createFromAsset(getAssets(), "fonts/horrendo.ttf");
		final Typeface tf_eazyslide = Typeface.createFromAsset(getAssets(), "fonts/KaushanScript-Regular.otf");
		final Typeface tf_airstrum = Typeface.createFromAsset(getAssets(), "fonts/LearningCurve_OT.otf");
		final Typeface tf_amadeuse = Typeface.createFromAsset(getAssets(), "fonts/Pacifico-Regular.ttf");
		final Typeface tf_d = Typeface.createFromAsset(getAssets(), "fonts/Sofia-Regular.otf");
		final Typeface tf_dd = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Regular.otf");
		final Typeface tf_a = Typeface.createFromAsset(getAssets(), "fonts/Windsong.ttf");


		btn_style6.setTypeface(tf_arial);
		btn_style7.setTypeface(tf_bookman);
		btn_style8.setTypeface(tf_verdana);
		btn_style9.setTypeface(tf_times);
		btn_style10.setTypeface(tf_helvetica);
		btn_style11.setTypeface(tf_tehoma);
		btn_style12.setTypeface(tf_palatino);
		btn_style13.setTypeface(tf_dozuka);
		btn_style14.setTypeface(tf_eurofont);
		btn_style15.setTypeface(tf_u_starr);
		btn_style16.setTypeface(tf_eazyslide);
		btn_style17.setTypeface(tf_airstrum);
		btn_style18.setTypeface(tf_amadeuse);
		btn_style19.setTypeface(tf_d);
		btn_style20.setTypeface(tf_dd);
		btn_style21.setTypeface(tf_a);

		final EditText ed_text_main = (EditText) dialog
				.findViewById(R.id.main_edittext);
		ed_text_main.setBackgroundColor(Color.TRANSPARENT);
		// default font when no text has been entered yet
		final Typeface tf_d1 = Typeface.createFromAsset(getAssets(), "fonts/DroidSans.ttf");

		// Reopening the dialog restores the saved state, so that what is shown matches the bitmap
		// already on screen.
		if (text != null) {
			ed_text_main.setText(text);
			ed_text_main.setTextColor(int_color);
			if (int_blod == 1 && int_italic == 1) {
				ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
			} else if (int_blod == 1) {
				ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
			} else if (int_italic == 1) {
				ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
			}

			if (int_underline == 1) {
				ed_text_main
						.setPaintFlags(ed_text_main.getPaintFlags()
								| Paint.UNDERLINE_TEXT_FLAG);
			}

		} else {

			// Only a first-time dialog gets the DroidSans face. Later openings keep whatever
			// restore applies.
			ed_text_main.setTypeface(tf_d1);
		}

		// The dialog can only be closed with the yes or cancel button, not with back or an outside
		// tap.
		dialog.setCancelable(false);

		dialog.show();

		btn_color.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				colorpicker(ed_text_main);

			}
		});
		btn_bold.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// setTypeface replaces the whole style, so turning bold on or off re-applies
				// italic as well. Otherwise toggling one would drop the other.
				if (int_blod == 0) {
					int_blod = 1;
					if (s_typeface != null) {
						if (int_italic == 1) {
							ed_text_main.setTypeface(s_typeface,
									Typeface.BOLD_ITALIC);
						} else {
							ed_text_main.setTypeface(s_typeface,
									Typeface.BOLD);
						}
					} else {
						if (int_italic == 1) {
							ed_text_main.setTypeface(null,
									Typeface.BOLD_ITALIC);
						} else {
							ed_text_main.setTypeface(null,
									Typeface.BOLD);
						}
					}
				} else if (int_blod == 1) {

					int_blod = 0;
					if (s_typeface != null) {

						if (int_italic == 1) {
							ed_text_main.setTypeface(s_typeface,
									Typeface.ITALIC);
						} else {
							ed_text_main.setTypeface(s_typeface,
									Typeface.NORMAL);
						}
					} else {
						if (int_italic == 1) {
							ed_text_main
									.setTypeface(null, Typeface.ITALIC);
						} else {

							ed_text_main.setTypeface(null,
									Typeface.NORMAL);
						}
					}
				}
			}
		});
		btn_italic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The italic toggle mirrors the bold one and always re-sends the combined
				// bold/italic style.
				if (int_italic == 0) {
					int_italic = 1;
					if (s_typeface != null) {
						if (int_blod == 1) {
							ed_text_main.setTypeface(s_typeface,
									Typeface.BOLD_ITALIC);
						} else {
							ed_text_main.setTypeface(s_typeface,
									Typeface.ITALIC);
						}
					} else {
						if (int_blod == 1) {
							ed_text_main.setTypeface(null,
									Typeface.BOLD_ITALIC);
						} else {
							ed_text_main.setTypeface(null,
									Typeface.ITALIC);
						}
					}
				} else if (int_italic == 1) {
					int_italic = 0;
					if (s_typeface != null) {

						if (int_blod == 1) {
							ed_text_main.setTypeface(s_typeface,
									Typeface.BOLD);
						} else {
							ed_text_main.setTypeface(s_typeface,
									Typeface.NORMAL);
						}
					} else {
						// With no picked font, turning italic off falls back to tf_d1 rather than
						// the default family.
						if (int_blod == 1) {
							ed_text_main.setTypeface(tf_d1,
									Typeface.BOLD);
						} else {
							ed_text_main.setTypeface(tf_d1,
									Typeface.NORMAL);
						}
					}
				}
			}
		});
		btn_underline.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_underline == 0) {

					int_underline = 1;

					ed_text_main.setPaintFlags(ed_text_main.getPaintFlags()
							| Paint.UNDERLINE_TEXT_FLAG);

				} else if (int_underline == 1) {

					int_underline = 0;
					// Turning underline off sets the paint flags to 0, which clears every flag on
					// the field, not just the underline bit.
					ed_text_main.setPaintFlags(0);
				}
			}
		});

		btn_style6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each font button keeps the current bold/italic state when it swaps the face. It
				// then records the face in s_typeface, so later toggles and get_bitmap use the
				// same face.
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_arial,
							Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_arial, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_arial, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_arial);
				}
				s_typeface = tf_arial;

			}
		});
		btn_style7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_bookman,
							Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_bookman, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_bookman, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_bookman);
				}
				s_typeface = tf_bookman;
			}
		});
		btn_style8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_verdana,
							Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_verdana, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_verdana, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_verdana);
				}
				s_typeface = tf_verdana;
			}
		});
		btn_style9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_times, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_times, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_times, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_times);
				}
				s_typeface = tf_times;
			}
		});
		btn_style10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_helvetica,
							Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_helvetica, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_helvetica, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_helvetica);
				}
				s_typeface = tf_helvetica;
			}
		});
		btn_style11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_tehoma, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_tehoma, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_tehoma, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_tehoma);
				}
				s_typeface = tf_tehoma;
			}
		});
		btn_style12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_palatino,
							Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_palatino, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_palatino, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_palatino);
				}
				s_typeface = tf_palatino;
			}
		});
		btn_style13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_dozuka, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_dozuka, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_dozuka, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_dozuka);
				}
				s_typeface = tf_dozuka;
			}
		});
		btn_style14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_eurofont,
							Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_eurofont, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_eurofont, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_eurofont);
				}
				s_typeface = tf_eurofont;
			}
		});
		btn_style15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_u_starr, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_u_starr, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_u_starr, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_u_starr);
				}
				s_typeface = tf_u_starr;
			}
		});
		btn_style16.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_eazyslide,
							Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_eazyslide, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_eazyslide, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_eazyslide);
				}
				s_typeface = tf_eazyslide;
			}
		});
		btn_style17.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_airstrum,
							Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_airstrum, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_airstrum, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_airstrum);
				}
				s_typeface = tf_airstrum;
			}
		});
		btn_style18.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_amadeuse,
							Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_amadeuse, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_amadeuse, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_amadeuse);
				}
				s_typeface = tf_amadeuse;
			}
		});
		btn_style19.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_d, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_d, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_d, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_d);
				}
				s_typeface = tf_d;
			}
		});
		btn_style20.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_dd, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_dd, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_dd, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_dd);
				}
				s_typeface = tf_dd;
			}
		});
		btn_style21.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(tf_a, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(tf_a, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(tf_a, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(tf_a);
				}
				s_typeface = tf_a;
			}
		});

		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {	
				dialog.dismiss();
				// The EditText still holds its content after dismiss, so reading it afterwards
				// returns what the user typed.
				text = ed_text_main.getText().toString();
				// The bitmap is rebuilt from the current fields every time, and the previous
				// drawable is replaced.
				selected_d = new BitmapDrawable(get_bitmap(text));
				img_control_text.setImageDrawable(selected_d);
				img_control_text.setMaxZoom(8f);
				
			}
		});
		// Cancel keeps only the text unchanged. The bold, italic and underline toggles and
		// s_typeface are written to the fields as soon as their buttons are pressed, so they
		// survive a cancel and shape the next bitmap.
		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Renders s onto a new transparent width x height bitmap, using the colour, face, bold, italic
	 * and underline held in the fields.
	 */
	public Bitmap get_bitmap(String s) {

		// width and height must both be positive before this runs, because Bitmap.createBitmap
		// throws IllegalArgumentException for a zero size. Both fields start at 0, so confirming
		// the dialog before they are set fails here.
		Bitmap btm = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		Bitmap bmp = btm;
		Canvas canvas = new Canvas(bmp);

		canvas.drawBitmap(btm, 0, 0, null);
		TextPaint textPaint = new TextPaint();
		// 0 is Color.TRANSPARENT, so a fully transparent colour is drawn as black instead of
		// invisible text.
		if (int_color != 0) {

			textPaint.setColor(int_color);
		} else {
			textPaint.setColor(Color.BLACK);

		}
		if (s_typeface != null) {
			// setFakeBoldText and setTextSkewX make bold and italic visible even for asset faces
			// that have no real bold or italic variant. Only skew is added in the bold-italic
			// case.
			if (int_italic == 1 && int_blod == 1) {
				textPaint.setTypeface(Typeface.create(s_typeface,
						Typeface.BOLD_ITALIC));
				// A negative skew slants the tops of glyphs to the right. For example, -0.25
				// shifts the top of a 100 px glyph about 25 px.
				textPaint.setTextSkewX(-0.25f);
			} else if (int_blod == 1) {
				textPaint.setTypeface(Typeface.create(s_typeface, Typeface.BOLD));
				textPaint.setFakeBoldText(true);
			} else if (int_italic == 1) {
				textPaint.setTypeface(Typeface.create(s_typeface, Typeface.ITALIC));
				textPaint.setTextSkewX(-0.25f);
			} else {
				textPaint.setTypeface(Typeface.create(s_typeface,
						Typeface.NORMAL));
			}
		} else {
			// This branch runs only when no font was picked, and the style is applied to the
			// default family.
			if (int_italic == 1 && int_blod == 1) {
				textPaint.setTypeface(Typeface.create("", Typeface.BOLD_ITALIC));
				textPaint.setTextSkewX(-0.25f);
			} else if (int_blod == 1) {
				textPaint.setTypeface(Typeface.create("", Typeface.BOLD));
				textPaint.setFakeBoldText(true);
			} else if (int_italic == 1) {
				textPaint.setTypeface(Typeface.create("", Typeface.ITALIC));
				textPaint.setTextSkewX(-0.25f);
			} else {
				textPaint.setTypeface(Typeface.create("", Typeface.NORMAL));
			}
		}
		if (int_underline == 1) {

			textPaint.setFlags(textPaint.getFlags()
					| Paint.UNDERLINE_TEXT_FLAG);
		} else {
			// Without underline, all paint flags are cleared here. Anti-aliasing is restored a few
			// lines below.
			textPaint.setFlags(0);
		}

		// Anti-aliasing is switched on only after the flags are replaced above, since setFlags(0)
		// or setFlags(...) would otherwise wipe it.
		textPaint.setAntiAlias(true);
		// The size is a fixed 100 px whatever the bitmap size. Text is wrapped to the bitmap width
		// rather than scaled to fit.
		textPaint.setTextSize(100);
		// Lines wrap at the full bitmap width and are centred, with line spacing multiplier 1.0
		// and no extra spacing.
		StaticLayout textlayout = new StaticLayout(s, textPaint,
				bmp.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		// The whole layout is shifted 6 px right and 40 px down. Anything that then falls outside
		// width x height is cut off by the bitmap bounds.
		canvas.translate(6.0f, 40.f);
		textlayout.draw(canvas);
		return bmp;
	}

}
