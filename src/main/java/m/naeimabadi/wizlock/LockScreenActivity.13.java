package m.naeimabadi.wizlock;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.utils.LockscreenUtils;

public class LockScreenActivity extends AppCompatActivity implements
        LockscreenUtils.OnLockStatusChangedListener, onHttpRequestAsync, CommunicationSms,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener
        {


    /**
     * Holds only the most recent request; each send replaces it with a new connector.
     */
    WebServiceConnector ws=null;

    String AdvId;

    String Hash_Id;

    ArrayList<AndroidDataItems> dataItemses;



            /**
             * Sends request 106 with the ad id first and Hash_Id second. It does nothing once
             * isCompleted is true.
             */
            private void ActionAdvVisited2(String Adv_Id) {
                if (!isCompleted) {

                    AndroidDataItems data = new AndroidDataItems();
                    data.DS = new ArrayList<>();
                    data.DS.add(Adv_Id);
                    data.DS.add(Hash_Id);

                    AndroidDataItems param = DBProvider.GetRequestObject(106, data);
                    ws = new WebServiceConnector(param, LockScreenActivity.this);
                    ws.execute(param);
                }
            }
            /**
             * Sends request 130 with AdvId first, then one entry per question in DL order, so the
             * server can match answers by position. Requires dataItemses to have at least one
             * item, because get(0) runs before any check and nothing here catches the exception.
             */
            private void ActionSendAnswer() {
                if(dataItemses.get(0).DL.size()>0){
                    AndroidDataItems data=new AndroidDataItems();
                    data.DS=new ArrayList<>();
                    data.DS.add(AdvId);
                    for(AndroidDataItems dataItems_item:dataItemses.get(0).DL){
                        // Stays "" when no option of this question is flagged, so an unanswered
                        // question still takes its slot in the list.
                        String adv_item="";
                        for (  AndroidDataItems SubdataItems_item:dataItems_item.DL){
                            // Only the last flagged option is kept. For question Id 12 with
                            // options 3 and 5 both flagged, the entry is "12;5".
                            if(SubdataItems_item.DB.get(0)) {
                                adv_item = dataItems_item.Id + ";" + SubdataItems_item.Id;
                            }
                        }
                        data.DS.add(adv_item);
                    }

                    AndroidDataItems param =DBProvider.GetRequestObject(130,data);
                    ws=new WebServiceConnector(param,LockScreenActivity.this);
                    ws.execute(param);
                }


            }

    TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7,tv_Question;
    ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7;
    LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll7;
    /**
     * Starts false, so ActionAdvVisited2 sends until something sets it.
     */
    boolean isCompleted ;

    int commentcount;

    /**
     * Fills the question view from item pos of the first list. Only the first seven options can be
     * shown; extra options are ignored. If pos is out of range or the list is empty, the views are
     * left unchanged. Any exception from bad data is swallowed, which can leave the views partly
     * updated.
     */
    public void next_item(int pos) {

       try {
           if(dataItemses.size()>0) {
               if (dataItemses.get(0).DL.size() > pos) {




                   tv_Question.setText(dataItemses.get(0).DL.get(pos).DS.get(0));

                   // Texts are cleared first so rows for options this question lacks do not keep
                   // the previous question's text.
                   tv1.setText("");
                   tv2.setText("");
                   tv3.setText("");
                   tv4.setText("");
                   tv5.setText("");
                   tv6.setText("");
                   tv7.setText("");

                   ll1.setVisibility(View.GONE);
                   ll2.setVisibility(View.GONE);
                   ll3.setVisibility(View.GONE);
                   ll4.setVisibility(View.GONE);
                   ll5.setVisibility(View.GONE);
                   ll6.setVisibility(View.GONE);
                   ll7.setVisibility(View.GONE);




                   if (dataItemses.get(0).DL.get(pos).DL.size() > 0) {

                       ll1.setVisibility(View.VISIBLE);

                       tv1.setText((String) dataItemses.get(0).DL.get(pos).DL.get(0).DS.get(0));
                       // INVISIBLE rather than GONE keeps the marker's space, so option texts stay
                       // aligned whether or not they are flagged.
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(0).DB.get(0))
                           iv1.setVisibility(View.VISIBLE);
                       else
                           iv1.setVisibility(View.INVISIBLE);
                   }

                   if (dataItemses.get(0).DL.get(pos).DL.size() > 1) {
                       ll2.setVisibility(View.VISIBLE);
                       tv2.setText((String) dataItemses.get(0).DL.get(pos).DL.get(1).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(1).DB.get(0))
                           iv2.setVisibility(View.VISIBLE);
                       else
                           iv2.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 2) {
                       ll3.setVisibility(View.VISIBLE);
                       tv3.setText((String) dataItemses.get(0).DL.get(pos).DL.get(2).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(2).DB.get(0))
                           iv3.setVisibility(View.VISIBLE);
                       else
                           iv3.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 3) {
                       ll4.setVisibility(View.VISIBLE);
                       tv4.setText((String) dataItemses.get(0).DL.get(pos).DL.get(3).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(3).DB.get(0))
                           iv4.setVisibility(View.VISIBLE);
                       else
                           iv4.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 4) {
                       ll5.setVisibility(View.VISIBLE);
                       tv5.setText((String) dataItemses.get(0).DL.get(pos).DL.get(4).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(4).DB.get(0))
                           iv5.setVisibility(View.VISIBLE);
                       else
                           iv5.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 5) {
                       ll6.setVisibility(View.VISIBLE);
                       tv6.setText((String) dataItemses.get(0).DL.get(pos).DL.get(5).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(5).DB.get(0))
                           iv6.setVisibility(View.VISIBLE);
                       else
                           iv6.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 6) {
                       ll7.setVisibility(View.VISIBLE);
                       tv7.setText((String) dataItemses.get(0).DL.get(pos).DL.get(6).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(6).DB.get(0))
                           iv7.setVisibility(View.VISIBLE);
                       else
                           iv7.setVisibility(View.INVISIBLE);

                   }
                   // A row is shown only if its text is non-empty. An option that exists but has
                   // empty text stays hidden.
                   if (!tv1.getText().equals(""))
                       ll1.setVisibility(View.VISIBLE);
                   else
                       ll1.setVisibility(View.GONE);
                   if (!tv2.getText().equals(""))
                       ll2.setVisibility(View.VISIBLE);
                   else
                       ll2.setVisibility(View.GONE);
                   if (!tv3.getText().equals(""))
                       ll3.setVisibility(View.VISIBLE);
                   else
                       ll3.setVisibility(View.GONE);

                   if (!tv4.getText().equals(""))
                       ll4.setVisibility(View.VISIBLE);
                   else
                       ll4.setVisibility(View.GONE);
                   if (!tv5.getText().equals(""))
                       ll5.setVisibility(View.VISIBLE);
                   else
                       ll5.setVisibility(View.GONE);
                   if (!tv6.getText().equals(""))
                       ll6.setVisibility(View.VISIBLE);
                   else
                       ll6.setVisibility(View.GONE);
                   if (!tv7.getText().equals(""))
                       ll7.setVisibility(View.VISIBLE);
                   else
                       ll7.setVisibility(View.GONE);


                   // Writes the same values as the pass above, so the final state still depends
                   // only on item pos.
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 0) {
                       tv1.setText((String) dataItemses.get(0).DL.get(pos).DL.get(0).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(0).DB.get(0))
                           iv1.setVisibility(View.VISIBLE);
                       else
                           iv1.setVisibility(View.INVISIBLE);

                   }

                   if (dataItemses.get(0).DL.get(pos).DL.size() > 1) {
                       tv2.setText((String) dataItemses.get(0).DL.get(pos).DL.get(1).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(1).DB.get(0))
                           iv2.setVisibility(View.VISIBLE);
                       else
                           iv2.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 2) {
                       tv3.setText((String) dataItemses.get(0).DL.get(pos).DL.get(2).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(2).DB.get(0))
                           iv3.setVisibility(View.VISIBLE);
                       else
                           iv3.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 3) {
                       tv4.setText((String) dataItemses.get(0).DL.get(pos).DL.get(3).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(3).DB.get(0))
                           iv4.setVisibility(View.VISIBLE);
                       else
                           iv4.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 4) {
                       tv5.setText((String) dataItemses.get(0).DL.get(pos).DL.get(4).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(4).DB.get(0))
                           iv5.setVisibility(View.VISIBLE);
                       else
                           iv5.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 5) {
                       tv6.setText((String) dataItemses.get(0).DL.get(pos).DL.get(5).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(5).DB.get(0))
                           iv6.setVisibility(View.VISIBLE);
                       else
                           iv6.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 6) {
                       tv7.setText((String) dataItemses.get(0).DL.get(pos).DL.get(6).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(6).DB.get(0))
                           iv7.setVisibility(View.VISIBLE);
                       else
                           iv7.setVisibility(View.INVISIBLE);

                   }

                   if (!tv1.getText().equals(""))
                       ll1.setVisibility(View.VISIBLE);
                   else
                       ll1.setVisibility(View.GONE);

                   if (!tv2.getText().equals(""))
                       ll2.setVisibility(View.VISIBLE);
                   else
                       ll2.setVisibility(View.GONE);
                   if (!tv3.getText().equals(""))
                       ll3.setVisibility(View.VISIBLE);
                   else
                       ll3.setVisibility(View.GONE);

                   if (!tv4.getText().equals(""))
                       ll4.setVisibility(View.VISIBLE);
                   else
                       ll4.setVisibility(View.GONE);
                   if (!tv5.getText().equals(""))
                       ll5.setVisibility(View.VISIBLE);
                   else
                       ll5.setVisibility(View.GONE);
                   if (!tv6.getText().equals(""))
                       ll6.setVisibility(View.VISIBLE);
                   else
                       ll6.setVisibility(View.GONE);
                   if (!tv7.getText().equals(""))
                       ll7.setVisibility(View.VISIBLE);
                   else
                       ll7.setVisibility(View.GONE);
               }
           }
       }
       catch (Exception er){

       }


    }

    // Throws any throwable without the compiler requiring it to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast is not checked at runtime, so the original throwable is thrown
        // unchanged. The RuntimeException return type lets a caller write "throw rethrow$(e)"; the
        // method never actually returns.
        throw (T) thrown;
    }

    /**
     * These flags are static, so every instance of this activity shares them.
     */
    public static boolean rightToleft=true;
    public static int currentPage=0;
    public static boolean stopAutoSwip=false;


    /**
     * Reverses the auto-swipe direction at each end of the pages and re-enables auto-swipe after
     * every page change.
     */
    private class PageListener extends ViewPager.SimpleOnPageChangeListener{
        public void onPageSelected(int position) {

            stopAutoSwip=false;

            currentPage=position;

            // With commentcount 5, reaching page 4 sets the direction to false and returning to
            // page 0 sets it back to true. When commentcount is 1, page 0 meets both tests, and
            // the later test leaves the flag true. When commentcount is 0, this test never
            // matches.
            if (currentPage == commentcount -1) {
                rightToleft=false;

            }
            if (currentPage==0){
                rightToleft=true;
            }

        }

    }








    }
