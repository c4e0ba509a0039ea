// Stand-in for Glide's pool object factory (FactoryPools.Factory) as implemented here.
package app.pool;

public interface ObjectFactory {
    Object create();
}
