/*
 * Reads, saves and clears GoogleApiSettings rows through an EntityManager made from a factory that
 * each repo instance builds for itself.
 */
package avp.fixity.repositories;

import avp.fixity.entities.GoogleApiSettings;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;
import javax.persistence.TypedQuery;

import org.apache.log4j.Logger;

public class GoogleApiSettingsRepo {

    EntityManagerFactory entityManagerFactory = Persistence.createEntityManagerFactory("FixityPU");
    EntityManager entityManager = entityManagerFactory.createEntityManager();
    static Logger log = Logger.getLogger(GoogleApiSettingsRepo.class.getName());

    /**
     * Rollback in the finally block runs only when persist or commit did not complete; otherwise
     * the row is reloaded by refresh.
     */
    public GoogleApiSettings save(GoogleApiSettings googleApiSettings) {
        entityManager.getTransaction().begin();
        try {
            entityManager.persist(googleApiSettings);
            entityManager.getTransaction().commit();
        } finally {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
        entityManager.refresh(googleApiSettings);
        return googleApiSettings;
    }

    /**
     * Unlike the other repos, an empty table yields null rather than a new object, so callers must
     * check for null. More than one row throws NonUniqueResultException.
     */
    public GoogleApiSettings getOneOrCreateOne() {
        GoogleApiSettings googleApiSettings = null;
        TypedQuery<GoogleApiSettings> query = entityManager.createQuery("SELECT c FROM GoogleApiSettings c", GoogleApiSettings.class);
        try {
            googleApiSettings = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return googleApiSettings;
    }
    
    public void truncate(){
        entityManager.getTransaction().begin();
        // Runs native SQL in its own transaction; entities already cached by this manager are not
        // cleared.
        entityManager.createNativeQuery("truncate table GoogleApiSettings").executeUpdate();
        entityManager.getTransaction().commit();
    }
}
