// Stand-in for the CSJ (Pangle) mediation SDK's custom native ad: counts the shows and clicks it reports.
package mediationadapter;

public class NotifyAdHolder {
    public int shows;
    public int clicks;

    public void notifyOnShowAd() { shows++; }
    public void notifyOnClickAd() { clicks++; }
}
