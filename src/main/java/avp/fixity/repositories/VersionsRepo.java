/*
 * Manages Versions rows for projects: saving them, listing them by project, deleting them and
 * finding the version before the latest. getPreviousVersion uses the same id-descending order as
 * getByProjectId, so both treat the highest id as the current version.
 */
package avp.fixity.repositories;

import avp.fixity.entities.Versions;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;
import javax.persistence.TypedQuery;

public class VersionsRepo {

    EntityManagerFactory entityManagerFactory = Persistence.createEntityManagerFactory("FixityPU");
    EntityManager entityManager = entityManagerFactory.createEntityManager();

    /**
     * If commit throws, the transaction is rolled back and the exception leaves the method before
     * refresh.
     */
    public Versions save(Versions version) {
        entityManager.getTransaction().begin();
        try {
            entityManager.persist(version);
            entityManager.getTransaction().commit();
        } finally {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
        entityManager.refresh(version);
        return version;
    }

    public Versions getOneOrCreateOne() {
        TypedQuery<Versions> query = entityManager.createQuery("SELECT c FROM Versions c", Versions.class);
        Versions version;
        try {
            version = query.getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
            version = new Versions();
        }
        return version;
    }

    public List<Versions> getAll() {
        List<Versions> versions = null;
        TypedQuery<Versions> query = entityManager.createQuery("SELECT bi FROM Versions bi", Versions.class);
        try {
            versions = query.getResultList();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return versions;
    }

    public List<Versions> getByProjectId(Long projectId) {
        List<Versions> versions = null;
        // ORDER BY id DESC puts the highest id first; an unknown projectId yields an empty list.
        TypedQuery<Versions> query = entityManager.createQuery("SELECT bi FROM Versions bi WHERE bi.projectID = " + projectId + " ORDER BY bi.id DESC", Versions.class);
        try {
            versions = query.getResultList();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return versions;
    }

    /**
     * Needs a Versions object managed by this instance's manager, such as one returned by
     * getByProjectId here.
     */
    public boolean delete(Versions version) {
        entityManager.getTransaction().begin();
        try {
            entityManager.remove(version);
            entityManager.getTransaction().commit();
        } finally {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
        }
        return true;
    }

    /**
     * Only Versions rows are removed; VersionDetail and ProjectPath rows of the project are not
     * touched here.
     */
    public boolean deleteByProjectId(Long projectId) {
        String selectQuery = "SELECT bi FROM Versions bi WHERE bi.projectID = " + projectId;
        List<Versions> versionsToRemove = entityManager.createQuery(selectQuery).getResultList();
        for (Versions m : versionsToRemove) {
            delete(m);
        }
        return true;
    }

    /**
     * Native SQL truncation does not detach Versions objects already loaded by this manager.
     */
    public void truncate() {
        entityManager.getTransaction().begin();
        entityManager.createNativeQuery("truncate table Versions").executeUpdate();
        entityManager.getTransaction().commit();
    }

    public Versions getPreviousVersion(Long projectId) {
        Versions version = null;
        TypedQuery<Versions> query = entityManager.createQuery("SELECT bi FROM Versions bi WHERE bi.projectID = " + projectId + " ORDER BY bi.id DESC", Versions.class);
        // With ids 12, 8 and 4, the ordered list is 12, 8, 4, and offset 1 with one row yields 8.
        // A project with a single version has nothing left after the skip, so NoResultException is
        // caught and null returned.
        try {
            // skip the newest version, take the one before it
            version = query.setFirstResult(1).setMaxResults(1).getSingleResult();
        } catch (NoResultException ex) {
            System.out.println(ex.getMessage());
        }
        return version;
    }
}
