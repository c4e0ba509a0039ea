// Stand-in for the CSJ (Pangle) mediation SDK's adapter-loader callback.
package mediation;

public interface LoaderCallback {
    void useOriginLoader();
}
